/*
 * A doubly linked node of a path chain. Building a node with a non-null prev also links it in as
 * prev's next, so creating and linking happen in one step. addTail walks recursively to the last
 * node and appends after it, while getRoot and getTail walk recursively toward either end.
 */
package com.dorsadex.jnw.test.configuration.path;

public class PathElement {

    private final String elementName;
    private final PathElement prev;
    private PathElement next;

    public PathElement(PathElement prev, String elementName) {
        this.prev = prev;
        this.elementName = elementName;
        // This replaces any next that prev already had, which cuts off the rest of the old chain.
        if (prev != null)
            prev.setNext(this);
    }

    public String getElementName() {
        return this.elementName;
    }

    public PathElement getNext() {
        return this.next;
    }

    private void setNext(PathElement next) {
        this.next = next;
    }

    private void setNext(String elementName) {
        this.next = new PathElement(this, elementName);
    }

    public PathElement getPrev() {
        return this.prev;
    }

    public void addTail(String elementName) {
        this.getTail().setNext(elementName);
    }

    public PathElement getRoot() {
        return this.prev == null ? this : this.prev.getRoot();
    }

    public PathElement getTail() {
        // The recursion is as deep as the number of nodes after this one.
        return this.next == null ? this : this.next.getTail();
    }

    public boolean isLeaf() {
        return this.next == null;
    }

}
