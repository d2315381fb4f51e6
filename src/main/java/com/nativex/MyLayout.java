/*
 * An empty public class with no fields, methods or behaviour.
 */
package com.nativex;

public class MyLayout {
}
