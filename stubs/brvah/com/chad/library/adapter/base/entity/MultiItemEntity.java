// Stand-in for the BaseRecyclerViewAdapterHelper library (com.chad.library), written for this app.
package com.chad.library.adapter.base.entity;

/**
 * An item that tells a BaseMultiItemQuickAdapter which row type it is.
 */
public interface MultiItemEntity {

    int getItemType();
}
