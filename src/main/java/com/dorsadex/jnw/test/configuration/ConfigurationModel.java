/*
 * Builds a JSON object tree from paths and serializes it on demand. addNode walks the path,
 * creating missing intermediate objects and setting the last element to the value converted by the
 * ObjectMapper. getJson serializes and then resets the root, so each call returns only the nodes
 * added since the previous call.
 */
package com.dorsadex.jnw.test.configuration;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dorsadex.jnw.test.configuration.path.Path;

public class ConfigurationModel {

    private final ObjectMapper objectMapper;

    private ObjectNode root;

    public ConfigurationModel(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
        this.root = objectMapper.createObjectNode();
    }

    public void addNode(String path, Object valueToSet) {
        Path jsonPath = new Path(path);
        ObjectNode parent = root;
        // Each non-leaf element reuses or creates an object node under the current parent;
        // reaching the leaf ends the loop.
        while (jsonPath.hasNext() && !jsonPath.switchToNextPathElement().isLeaf()) {
            if (!parent.has(jsonPath.getCurrentPathElementName())) {
                parent.set(jsonPath.getCurrentPathElementName(), objectMapper.createObjectNode());
            }
            JsonNode current = parent.get(jsonPath.getCurrentPathElementName());
            if (current instanceof ObjectNode) {
                parent = (ObjectNode) current;
            } else {
                // Reached when an earlier add put a non-object value at this element; the existing
                // value is left in place.
                throw new ClassCastException(String.format("The '%s' node already contains a value, and you cannot add another node there." +
                        " Change the path to something else, or change the path in the previous add call.",
                        jsonPath.getCurrentPathElement().getElementName()));
            }
        }
        // Setting the leaf replaces any value already under that name, including an object built
        // by earlier calls.
        parent.set(jsonPath.getCurrentPathElementName(), objectMapper.valueToTree(valueToSet));
    }

    public String getJson() {
        final String result = castRootNodeToString();
        root = objectMapper.createObjectNode();
        return result;
    }

    private String castRootNodeToString() {
        try {
            return objectMapper.writeValueAsString(root);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException("ObjectMapper can not cast ObjectNode to a String.", e);
        }
    }

}
