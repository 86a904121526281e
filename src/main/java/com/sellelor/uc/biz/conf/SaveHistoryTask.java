/*
 * Background task that records typed input history. Each non-blank value under each key is looked
 * up by its trimmed text. A match has its use count raised by one, while a new value is inserted
 * with count 1 and the current time. The returned message is the last DAO result with errorCode
 * forced to 0, or null when the map is empty, and no listener is told.
 */
package com.sellelor.uc.biz.conf;

import android.os.AsyncTask;

import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.data.HistoryInput;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DaoProvider;
import com.sellelor.uc.base.util.DateUtil2;

import java.util.List;
import java.util.Map;

public class SaveHistoryTask extends AsyncTask<Void, Integer, ReturnMessage2> {

    private Map<String, List<String>> inputMap;

    public SaveHistoryTask(Map<String, List<String>> inputMap) {
        super();
        this.inputMap = inputMap;
    }

    /**
     * For example, {"pcode": [" 123 ", "123"]} looks up "123" and inserts it with count 1 if
     * absent. It then finds "123" on the second value and updates it to count 2.
     */
    protected ReturnMessage2 saveHistory(Void... voids) {
        ReturnMessage2 returnMessage2 = new ReturnMessage2();
        if (CollectionUtil.isEmpty(inputMap)) {
            return null;
        }

        for (Map.Entry<String, List<String>> entry : inputMap.entrySet()) {
            String key = entry.getKey();
            List<String> valueList = entry.getValue();
            if (CollectionUtil.isEmpty(valueList)) {
                continue;
            }
            for (String value : valueList) {
                if (CollectionUtil.isBlank(value)) {
                    continue;
                }
                ReturnMessage2 rm2 = DaoProvider.INSTANCE.getSettingDao().getHistoryInput(key, value.trim());
                if (rm2.isSuccess() && rm2.body != null) {
                    HistoryInput historyInput = (HistoryInput) rm2.body;
                    int count = historyInput.count + 1;
                    // Only the row id and the new count go to the update; for example, a stored
                    // count of 4 becomes 5.
                    returnMessage2 = DaoProvider.INSTANCE.getSettingDao().updateHistoryInputById(historyInput.id, count);
                } else {
                    HistoryInput historyInput = new HistoryInput();
                    historyInput.count = 1;
                    historyInput.key = key;
                    historyInput.value = value.trim();
                    historyInput.updatetimestamp = DateUtil2.getCurrentTimeMillis();
                    returnMessage2 = DaoProvider.INSTANCE.getSettingDao().insertHistoryInput(historyInput);
                }
            }
        }
        // Forced to 0 whatever the individual DAO calls returned; when no value was written, the
        // fresh ReturnMessage2 built at the start is returned.
        returnMessage2.errorCode = 0;
        return returnMessage2;
    }

    /**
     * With no callback, the result only reaches the base onPostExecute.
     */
    protected void deliverResult(ReturnMessage2 result) {
        super.onPostExecute(result);
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        return saveHistory(params);
    }

    @Override
    protected void onPostExecute(ReturnMessage2 returnMessage2) {
        deliverResult(returnMessage2);
    }
}
