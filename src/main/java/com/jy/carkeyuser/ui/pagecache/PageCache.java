/*
 * Empty base type that page caches such as MainPageCache extend.
 */
package com.jy.carkeyuser.ui.pagecache;

public class PageCache {}
