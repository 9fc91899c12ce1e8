/*
 * Last-in-first-out stack on a singly linked chain whose head, first, is the top. push and pop
 * work at the head in constant time, size is counted alongside the chain, and iteration walks from
 * top to bottom.
 */
package edu.uci.qa.performancedriver.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class LinkedStack<V> implements Iterable<V>, Cloneable {
    private int size;
    private Node first = null;

    private class Node {
        private V value;
        private Node next;

        public Node(V value){ this(value, null); }
        public Node(V value, Node next){
            this.value = value;
            this.next = next;
        }
    }

    public LinkedStack(){
        size = 0;
    }

    /**
     * Builds a new chain node by node in the same top-to-bottom order; the stored values
     * themselves are shared, not copied.
     */
    public LinkedStack(LinkedStack<V> other){
        this();

        if(other.isEmpty())
            return;

        first = new Node(other.first.value);
        Node prev = first;
        Node temp = other.first.next;
        while(temp != null){
            prev.next = new Node(temp.value);
            temp = temp.next;
            prev = prev.next;
        }
        size = other.size;
    }

    public boolean isEmpty(){
        return first == null;
    }

    public int size(){
        return size;
    }

    public void push(V value){
        first = new Node(value, first);
        ++size;
    }

    /**
     * Throws NoSuchElementException on an empty stack; otherwise unlinks the head and returns its
     * value.
     */
    public V pop(){
        if(isEmpty()) throw new NoSuchElementException("Stack Underflow");
        V value = first.value;
        first = first.next;
        --size;
        return value;
    }

    public final V peek(){
        if(isEmpty()) throw new NoSuchElementException("Stack Underflow");
        return first.value;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Lists elements from top to bottom, each followed by a space.
        for (V v : this) {
            sb.append(v + " ");
        }
        return sb.toString();
    }

    /**
     * Returns a copy built by the copy constructor, so the chains are separate while the elements
     * are the same objects.
     */
    @Override
    protected LinkedStack<V> clone() {
        return new LinkedStack<>(this);
    }

    @Override
    public Iterator<V> iterator() {
        return new ListIterator();
    }

    private class ListIterator implements Iterator<V>{
        /**
         * The iterator starts at the head present when iterator() is called; remove is
         * unsupported.
         */
        private Node current = first;
        @Override
        public boolean hasNext() {
            return current != null;
        }

        @Override
        public V next() {
            if(!hasNext())
                throw new NoSuchElementException();

            V value = current.value;
            current = current.next;
            return value;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
