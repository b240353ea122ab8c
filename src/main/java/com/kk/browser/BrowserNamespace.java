/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.kk.browser;

public final class BrowserNamespace {
}
