/*
 * Reports whether fetching a thread's posts succeeded, handing the ItemThreadPosts to the caller
 * when it did.
 */
package com.calrovik.mybgg.elements.interfaces;

import com.calrovik.mybgg.payloads.responses.ItemThreadPosts;

public interface ItemThreadPostsCallback {
    void onPostsRetrievedSuccesfull(ItemThreadPosts iTP);
    void onPostsRetrievedFailed();
}
