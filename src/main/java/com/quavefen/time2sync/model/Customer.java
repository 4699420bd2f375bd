/*
 * Holds one customer's integer id, set once in the constructor.
 */
package com.quavefen.time2sync.model;

public class Customer {

    private final int id;

    public Customer(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
