/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.privinex.hskywars.hologram;

public class Hologram2 {
}
