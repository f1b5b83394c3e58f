/*
 * Holds one menu identifier, main, as a compile-time int constant.
 */
package org.zentarix.ebook;

public final class R$menu {
    public static final int main=0x7f0a0000;
}
