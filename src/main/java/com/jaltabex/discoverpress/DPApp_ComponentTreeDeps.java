/*
 * An empty class with no fields or methods.
 */
package com.jaltabex.discoverpress;

public class DPApp_ComponentTreeDeps {
}
