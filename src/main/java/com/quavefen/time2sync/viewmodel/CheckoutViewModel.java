/*
 * Declares a class with no fields or methods.
 */
package com.quavefen.time2sync.viewmodel;

public class CheckoutViewModel {
}
