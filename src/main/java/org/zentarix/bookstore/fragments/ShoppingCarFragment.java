package org.zentarix.bookstore.fragments;

/**
 * 购物车
 *
 */
public class ShoppingCarFragment  {
}
