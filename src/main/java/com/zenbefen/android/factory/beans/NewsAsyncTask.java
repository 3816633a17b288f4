/*
 * Collects item ids off the main thread, then back on the main thread passes them with the column
 * id to a class looked up by name, and finally runs the listener. The listener is read only when
 * the task finishes, so it must be set before then for it to run.
 */
package com.zenbefen.android.factory.beans;

import android.os.AsyncTask;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.util.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the news of a list to the read-aloud service (when the app has one): in the background it
 * gathers the ids of the items from the first one on, then gives them with the column to the
 * service and runs the DoNextListener.
 */
public class NewsAsyncTask extends AsyncTask<Void, Void, ArrayList<String>> {
    private static final String REFLECT_SERVICES_PATH = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";

    private final ItemBaseBean firstBean;
    private final List<? extends ItemBaseBean> items;
    private final String columnId;
    private DoNextListener doNextListener;

    public NewsAsyncTask(ItemBaseBean firstBean, List<? extends ItemBaseBean> items, String columnId) {
        this.firstBean = firstBean;
        // The list is copied here, so later changes to the caller's list do not affect the ids
        // gathered, and a null list becomes empty, so doInBackground returns an empty id list.
        this.items = items == null ? new ArrayList<ItemBaseBean>() : new ArrayList<>(items);
        this.columnId = columnId;
    }

    public void setDoNextListener(DoNextListener doNextListener) {
        this.doNextListener = doNextListener;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... voids) {
        ArrayList<String> ids = new ArrayList<>();
        // indexOf compares with equals and returns -1 when firstBean is null or absent, and
        // Math.max then starts the loop at 0, so every item is taken. Example: for items A, B, C
        // with firstBean B, the result is the ids of B and C.
        int start = items.indexOf(firstBean);
        for (int i = Math.max(start, 0); i < items.size(); i++) {
            ItemBaseBean bean = items.get(i);
            // Null items and ids that are null or empty are skipped, so only non-empty ids reach
            // the service.
            if (bean != null && bean.getId() != null && !bean.getId().isEmpty()) {
                ids.add(bean.getId());
            }
        }
        return ids;
    }

    @Override
    protected void onPostExecute(ArrayList<String> ids) {
        ReflectUtil.invoke(REFLECT_SERVICES_PATH, "InitDataByIdList", new Class[]{ArrayList.class, String.class}, ids, columnId);
        if (doNextListener != null) {
            doNextListener.doNext();
        }
    }
}
