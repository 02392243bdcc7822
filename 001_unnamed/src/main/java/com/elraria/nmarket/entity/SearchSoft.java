/*
 * Adds no fields or behavior to AppBaseInfo; it is only a distinct subtype.
 */
package com.elraria.nmarket.entity;

public class SearchSoft extends AppBaseInfo {
}
