/*
 * Fetches category data by POSTing a root query with the class id appended as text: classId 5
 * gives "root=getClassList&classid=5", while getAllCategories sends the same root without an id.
 * Results go to the constructor's listener.
 */
package com.solvetia.model.network.impl;

import android.content.Context;

import com.solvetia.GetDateResultListener;
import com.solvetia.model.network.BaseManager;
import com.solvetia.model.network.CategoriesManager;

public class CategoriesManagerImpl extends BaseManager implements CategoriesManager {

    public CategoriesManagerImpl(Context context, GetDateResultListener listener) {
        super(context, listener);
    }

    @Override
    public void getAllCategories() {
        sendPost("root=getClassList", null);
    }

    @Override
    public void getCategories(int classId) {
        sendPost("root=getClassList&classid=" + classId, null);
    }

    @Override
    public void getClassProductsList(int classId) {
        // Sends the same request as HomeManagerImpl.getClassListById, which takes the id as a
        // String.
        sendPost("root=getProductsList&type=classProductsList&classid=" + classId, null);

    }

}
