/*
 * Parses a dotted path such as first.second.['third.fourth'].fifth into a chain of PathElement
 * nodes and lets a caller walk it one step at a time. The constructor checks the whole string
 * first, then appends each segment after a head node named "root". The cursor starts on that head,
 * so a caller calls hasNext and switchToNextPathElement before it reads the first real segment
 * name.
 */
package com.dorsadex.jnw.test.configuration.path;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Path {

    /**
     * Group 1 captures a bare segment of word characters and hyphens. Group 2 captures the text
     * inside ['...'], which may contain dots, so that text stays one segment.
     */
    private static final Pattern PATH_SPLITTER = Pattern.compile("([\\w\\-]+)|\\['([\\w-.]+)']");
    /**
     * Matches only whole strings of dot-separated bare or bracketed segments with no empty parts,
     * so inputs like "a..b", "a." or "['.x']" are rejected before splitting.
     */
    private static final Pattern PATH_VALIDATOR = Pattern.compile("^([\\w-]+\\.|\\['(([\\w-]+\\.)*)([\\w-]+)']\\.)*([\\w-]+|\\['(([\\w-]+\\.)*)([\\w-]+)'])$");
    private PathElement currentPathElement;

    public Path(String path) {
        this.currentPathElement = castPathToPathElement(path);
    }

    public boolean hasNext() {
        // For the path "a" this is true on the root and false once the cursor is on "a".
        return !this.currentPathElement.isLeaf();
    }

    public PathElement switchToNextPathElement() {
        // Check hasNext first: on the leaf getNext is null, and the cursor would become null.
        this.currentPathElement = this.currentPathElement.getNext();
        return this.currentPathElement;
    }

    public String getCurrentPathElementName() {
        return this.currentPathElement.getElementName();
    }

    public PathElement getCurrentPathElement(){
        return this.currentPathElement;
    }

    private PathElement castPathToPathElement(String path) {
        if (!PATH_VALIDATOR.matcher(path).matches()) {
            throw new IllegalArgumentException("The path is not in the correct format, check it. The correct path format should look like this: first.second.['third.fourth'].fifth");
        }
        Matcher matcher = PATH_SPLITTER.matcher(path);
        PathElement rootElement = new PathElement(null, "root");
        // Example: "a.['b.c'].d" finds a, then b.c, then d, giving root→a→b.c→d.
        while (matcher.find()) {
            rootElement.addTail((matcher.group(1) != null)
                    ? matcher.group(1)
                    : matcher.group(2));
        }
        return rootElement;
    }
}
