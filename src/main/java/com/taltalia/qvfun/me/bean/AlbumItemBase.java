/*
 * Empty abstract base type that AlbumItem extends; it declares no members.
 */
package com.taltalia.qvfun.me.bean;

public abstract class AlbumItemBase {
}
