/*
 * Keeps a per-user local database of conferences in step with the server and answers calendar and
 * list screens from that database. The server is read in three ways: a full brief-then-detail
 * fetch for a time range, a changed-since sync driven by a stored action time, and paged pull-down
 * and pull-up requests. The ranges known to be complete are recorded in ConfUpdateTimeDao, and the
 * timestamp entries 'f' and 'r' mark the last sync point and a finished load of all recurring
 * conferences. Recurring occurrences are expanded into the database before each local range query.
 * A static per-user flag makes the changed sync run at most once until that flag is reset.
 */
package com.sellelor.uc.biz.conf;

import com.sellelor.sdkalone.CalendarSdkManager;
import com.sellelor.uc.activity.conf.ConferenceUpdateTask;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.db.ConfUpdateTimeDao;
import com.sellelor.uc.base.db.ConferenceDAO;
import com.sellelor.uc.base.db.TimestampDAO;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CalendarSdkUtil;
import com.sellelor.uc.base.util.CalendarSync;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.conf.recurrent.RecurrenceCalculator;
import com.sellelor.uc.biz.conf.recurrent.RecurrentConfExclude;
import com.sellelor.uc.biz.conf.recurrent.RecurrentConfTime;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.conf.json.ConferenceHttpApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton; all state lives in static fields, so every caller shares the same flags whichever
 * reference it holds.
 */
public class ConferenceManager
{
  private static String TAG = "ConferenceManager";
  // request type of a pull-down; any other type requests the list in the pull-up direction
  private static int defaultType;
  /**
   * Value 1 differs from defaultType, which is 0 by default, so requestConfList treats requests
   * made with this type as pull-up.
   */
  private static int refreshFlag = 1;
  // real user id -> whether the changed conferences have already been synced
  private static Map<Integer, Boolean> confUpdateFlags = new HashMap();
  private static Map<Integer, Boolean> pendingFlags = new HashMap();
  
  private ConferenceManager() {}
  
  /**
   * The holder class is initialised by the JVM on the first call only, so the single instance is
   * created lazily without explicit locking.
   */
  public static ConferenceManager getInstance()
  {
    return ConferenceManager.InstanceHolder.instance;
  }
  
  /**
   * Resolves conference ids for a range. If a completed-range record covers the range, a changed
   * sync runs first and the answer is then read from the local database. If that sync fails, the
   * result is no longer successful and control falls through to the full fetch.
   */
  public ReturnMessage2 loadEventIds(long startTime, long endTime, int shareUserId)
  {
    int realUserId = getRealUserId(shareUserId);
    LogUtil.i(TAG, " loadEventIds-> startTime=%d,endTime=%d,realUserId=%d", new Object[] { Long.valueOf(startTime), Long.valueOf(endTime), Integer.valueOf(realUserId) });
    ReturnMessage2 result = DaoFactory.getDao(ConfUpdateTimeDao.class).queryUpdateTime(startTime, endTime, getRealUserId(shareUserId));
    if ((result != null) && (result.isSuccess()) && (result.body != null))
    {
      result = getChangedConfInfoList(shareUserId, startTime);
      if ((result != null) && (result.isSuccess()))
      {
        LogUtil.i(TAG, " loadEventIds-> changed-update success.calculateRecurrentTime");
        LogUtil.i(TAG, " loadEventIds-> changed-update success.queryExistConfDates");
        return getInstance().queryConferenceList(realUserId, startTime, endTime);
      }
    }
    // A successful result here comes straight from the update-time query, which then had no body,
    // and it is returned as it is.
    if ((result != null) && (result.isSuccess())) {
      return result;
    }
    LogUtil.i(TAG, " loadEventIds-> changed-update failed.getAllConfInfoList startTime=%d,endTime=%d,realUserId=%d", new Object[] { Long.valueOf(startTime), Long.valueOf(endTime), Integer.valueOf(realUserId) });
    return getAllConfInfoList(shareUserId, startTime, endTime);
  }
  
  /**
   * Full sync of one range: the brief list gives event ids, and the detail fetch saves the
   * conferences. The range is marked complete only when the details succeed. On the first sync,
   * when no 'f' time exists, the action time is seeded and every recurring conference is loaded.
   * If the brief request fails, its result is returned and nothing is written.
   */
  public ReturnMessage2 getAllConfInfoList(int shareUserId, long startTime, long endTime)
  {
    LogUtil.i(TAG, " getAllConfInfoList-> startTime=%d,endTime=%d", new Object[] { Long.valueOf(startTime), Long.valueOf(endTime) });
    ReturnMessage2 briefResult = getConfBriefList(shareUserId, startTime, endTime);
    if ((briefResult != null) && (briefResult.isSuccess()) && (briefResult.body != null))
    {
      ConfBriefResponse briefResponse = (ConfBriefResponse)briefResult.body;
      ReturnMessage2 detailResult = getConfDetailByBrief(shareUserId, briefResponse.briefList, startTime, endTime);
      int realUserId = getRealUserId(shareUserId);
      if ((detailResult != null) && (detailResult.isSuccess())) {
        // Only a fully fetched range is recorded, so a failed detail fetch leaves the range
        // uncovered and a later loadEventIds fetches it again.
        updateConfUpdateTime(realUserId, startTime, endTime);
      }
      TimestampDAO timestampDAO = DaoFactory.getDao(TimestampDAO.class);
      long userId = realUserId;
      // 0 is treated as no stored action time, the same test getChangedConfInfoList uses to refuse
      // a changed sync.
      if (timestampDAO.queryFirst('f', userId) == 0L)
      {
        LogUtil.i(TAG, "getAllConfInfoList-> actionTime is 0");
        // Seeds the sync point with the server's own clock from the brief response, so the next
        // changed sync asks only for changes after this fetch.
        resetActionTime(realUserId, briefResponse.curServerTime);
        ReturnMessage2 recurrenceResult = ConferenceHttpApi.getInstance().getAllRecurrenceConf(shareUserId, 0, 0);
        if ((recurrenceResult != null) && (recurrenceResult.isSuccess()) && (recurrenceResult.body != null))
        {
          List recurrenceList = (List)recurrenceResult.body;
          if (!CollectionUtil.isEmpty(recurrenceList)) {
            // The HTTP result is replaced by the save result. For an empty list the HTTP result is
            // kept, so 'r' is still stamped and the load is not retried.
            recurrenceResult = DaoFactory.getConferenceDAO().saveConferenceList(recurrenceList);
          }
          if ((recurrenceResult != null) && (recurrenceResult.isSuccess())) {
            DaoFactory.getTimestampDAO().insertOrUpdate('r', userId, System.currentTimeMillis());
          }
        }
        else
        {
          LogUtil.e(TAG, "getAllConfInfoList-> failed");
        }
      }
      return getInstance().queryConferenceList(realUserId, startTime, endTime);
    }
    return briefResult;
  }
  
  /**
   * Writes the new 'f' action time and, only if that write succeeds, deletes the older 'f' entries
   * from 0 to actionTime-1. For example, actionTime 1000 removes the entries 0 to 999. The
   * returned message is always a new one and does not report whether either write worked.
   */
  public ReturnMessage2 resetActionTime(int realUserId, long actionTime)
  {
    ReturnMessage2 result = new ReturnMessage2();
    TimestampDAO timestampDAO = DaoFactory.getTimestampDAO();
    long userId = realUserId;
    if (timestampDAO.insertOrUpdate('f', userId, actionTime))
    {
      DaoFactory.getTimestampDAO().delete('f', userId, 0L, actionTime - 1L);
    }
    return result;
  }
  
  public ReturnMessage2 updateConfUpdateTime(int realUserId, long startTime, long endTime)
  {
    return DaoFactory.getDao(ConfUpdateTimeDao.class).insertConfUpdateTime(startTime, endTime, realUserId);
  }
  
  /**
   * Occurrences must be expanded first, otherwise the id query would miss recurring instances that
   * fall inside the range.
   */
  public ReturnMessage2 queryConferenceList(int realUserId, long startTime, long endTime)
  {
    calculateRecurrentTime(realUserId, startTime, endTime);
    return DaoFactory.getDao(ConferenceDAO.class).queryEventIdsInRange(realUserId, startTime, endTime);
  }
  
  /**
   * For each recurring conference returned by the DAO for this range, computes its occurrences up
   * to endTime and saves them. The DAO query result is returned, not the results of the saves.
   */
  public ReturnMessage2 calculateRecurrentTime(int realUserId, long startTime, long endTime)
  {
    ReturnMessage2 result = DaoFactory.getConferenceDAO().queryMaxRecurrentConfTimeList(realUserId, startTime, endTime, 0L);
    if ((result != null) && (result.isSuccess()) && (result.body != null))
    {
      List maxRecurrentConfs = (List)result.body;
      if (CollectionUtil.isEmpty(maxRecurrentConfs)) {
        return result;
      }
      for (Conference conference : (List<Conference>)maxRecurrentConfs)
      {
        LogUtil.i(TAG, "calculateRecurrentTime-> need calculate.maxRecurrentConf= %s", new Object[] { conference.toString() });
        List<RecurrentConfTime> recurrentTimes = RecurrenceCalculator.getInstance().getRecurrentTimes(conference, endTime);
        if (!CollectionUtil.isEmpty(recurrentTimes)) {
          DaoFactory.getConferenceDAO().saveRecurrentConfTimes(recurrentTimes);
        }
      }
      return result;
    }
    return result;
  }
  
  /**
   * Incremental sync. It returns success at once if this user's flag is already set, and returns
   * -1 when no 'f' action time exists so that callers fall back to a full fetch. Otherwise it asks
   * the server for changes since the action time and saves their details. On success it advances
   * the action time to the server time and sets the flag.
   */
  public ReturnMessage2 getChangedConfInfoList(int shareUserId, long startTime)
  {
    LogUtil.i(TAG, " getChangedConfInfoList-> start.shareUserId = %d", new Object[] { Integer.valueOf(shareUserId) });
    ReturnMessage2 result = new ReturnMessage2();
    int realUserId = getRealUserId(shareUserId);
    Boolean confUpdateValue = getConfUpdateValue(Integer.valueOf(realUserId));
    if ((confUpdateValue != null) && (confUpdateValue.booleanValue()))
    {
      LogUtil.i(TAG, " getChangedConfInfoList-> confUpdateValue = true. already updated,return.");
      result.errorCode = 0;
      return result;
    }
    long actionTime = DaoFactory.getDao(TimestampDAO.class).queryFirst('f', realUserId);
    LogUtil.i(TAG, " getChangedConfInfoList-> TimestampDAO MAX ActionTime = %d", new Object[] { Long.valueOf(actionTime) });
    if (actionTime == 0L)
    {
      result.errorCode = -1;
      return result;
    }
    LogUtil.i(TAG, " getChangedConfInfoList-> getChangedConfBriefList begin.");
    ReturnMessage2 briefResult = getChangedConfBriefList(shareUserId, actionTime);
    if ((briefResult != null) && (briefResult.isSuccess()) && (briefResult.body != null))
    {
      ConfBriefResponse briefResponse = (ConfBriefResponse)briefResult.body;
      LogUtil.i(TAG, " getChangedConfInfoList-> getConfDetailByBrief begin.returnCurServerTime = %d", new Object[] { Long.valueOf(briefResponse.curServerTime) });
      // A zero start means today's midnight, so the detail window still has a real lower bound.
      if (startTime == 0L) {
        startTime = DateUtil2.getTodayStartTime();
      }
      // The details are requested for a 180-day window. For example, a start of today 00:00 ends
      // the window 180 days later.
      ReturnMessage2 detailResult = getConfDetailByBrief(shareUserId, briefResponse.briefList, startTime, DateUtil2.addDaysToMillis(startTime, 180));
      if ((detailResult != null) && (detailResult.isSuccess()))
      {
        LogUtil.i(TAG, " getChangedConfInfoList-> getConfDetailByBrief success.update CurServerTime = %d", new Object[] { Long.valueOf(briefResponse.curServerTime) });
        // Both steps happen only after the details were saved. On failure the old action time and
        // the unset flag make the next call request the same changes again.
        resetActionTime(realUserId, briefResponse.curServerTime);
        LogUtil.i(TAG, " getChangedConfInfoList-> update ConfUpdateKey = true");
        setConfUpdateValue(Integer.valueOf(realUserId), Boolean.valueOf(true));
      }
      LogUtil.i(TAG, " getChangedConfInfoList-> end.shareUserId = %d,errorCode=%d", new Object[] { Integer.valueOf(shareUserId), Integer.valueOf(detailResult.errorCode) });
      return detailResult;
    }
    if (briefResult != null)
    {
      LogUtil.e(TAG, " getChangedConfInfoList-> getChangedConfBriefList failed.errorCode=%d.return", new Object[] { Integer.valueOf(briefResult.errorCode) });
      // For error code 4055 the user's sync state is wiped and a ConferenceUpdateTask is started
      // on the conference executor; the failed brief result is still returned to the caller.
      if (briefResult.errorCode == 4055)
      {
        resetAllTimeStamp(realUserId);
        new ConferenceUpdateTask(shareUserId, null).executeOnExecutor(ThreadPools.confExecutor, new Void[0]);
      }
    }
    return briefResult;
  }
  
  /**
   * Clears the user's completed-range records and the 'f' and 'r' entries through delete calls
   * with bounds 0 and 0, and sets the changed-sync flag to false so the next load does not skip
   * the sync.
   */
  private ReturnMessage2 resetAllTimeStamp(int realUserId)
  {
    LogUtil.i(TAG, " resetAllTimeStamp-> start.realUserId = %d", new Object[] { Integer.valueOf(realUserId) });
    ReturnMessage2 result = new ReturnMessage2();
    DaoFactory.getDao(ConfUpdateTimeDao.class).deleteByUserId(realUserId);
    TimestampDAO timestampDAO = DaoFactory.getDao(TimestampDAO.class);
    long userId = realUserId;
    timestampDAO.delete('f', userId, 0L, 0L);
    DaoFactory.getTimestampDAO().delete('r', userId, 0L, 0L);
    setConfUpdateValue(Integer.valueOf(realUserId), Boolean.valueOf(false));
    LogUtil.i(TAG, " resetAllTimeStamp-> end.realUserId = %d", new Object[] { Integer.valueOf(realUserId) });
    return result;
  }
  
  /**
   * Callers read the body of a successful result as a ConfBriefResponse, which holds the brief
   * list and the server time.
   */
  public ReturnMessage2 getChangedConfBriefList(int shareUserId, long actionTime)
  {
    LogUtil.i(TAG, " getChangedConfBriefList-> start.shareUserId = %d,actionTime = %d", new Object[] { Integer.valueOf(shareUserId), Long.valueOf(actionTime) });
    ReturnMessage2 result = ConferenceHttpApi.getInstance().getChangedConfBriefList(shareUserId, actionTime);
    LogUtil.i(TAG, " getChangedConfBriefList-> end.");
    return result;
  }
  
  public ReturnMessage2 getConfBriefList(int shareUserId, long startTime, long endTime)
  {
    LogUtil.i(TAG, " getConfBriefList-> start.shareUserId = %d,startTime = %d,endTime=%d", new Object[] { Integer.valueOf(shareUserId), Long.valueOf(startTime), Long.valueOf(endTime) });
    ReturnMessage2 result = ConferenceHttpApi.getInstance().getConfBriefList(shareUserId, startTime, endTime);
    LogUtil.i(TAG, " getConfBriefList-> end");
    return result;
  }
  
  /**
   * Fetches and saves details for the brief list in batches. Ids of 0 or less and repeated ids are
   * skipped. Any failed batch aborts with -1, although the earlier batches have already been saved
   * by requestBatchConfDetail. For example, 450 distinct ids are sent as 200 and 200 in the loop,
   * then 50 after it. An empty list succeeds with an empty body.
   */
  public ReturnMessage2 getConfDetailByBrief(int shareUserId, List<ConfBriefBean> briefList, long startTime, long endTime)
  {
    ReturnMessage2 result = new ReturnMessage2();
    if (CollectionUtil.isEmpty(briefList))
    {
      result.errorCode = 0;
      result.body = new ArrayList();
      return result;
    }
    LogUtil.i(TAG, " getConfDetailByBrief-> begin.size=%d", new Object[] { Integer.valueOf(briefList.size()) });
    List confList = new ArrayList();
    List<Long> batchIds = new ArrayList();
    List requestedIds = new ArrayList();
    for (ConfBriefBean bean : briefList)
    {
      if (bean.eventId <= 0L) {
        continue;
      }
      // requestedIds is searched linearly and is never cleared, so an id is requested once even if
      // it appears again after a batch was sent.
      if (!requestedIds.contains(bean.eventId))
      {
        batchIds.add(Long.valueOf(bean.eventId));
        requestedIds.add(Long.valueOf(bean.eventId));
      }
      // conference details are requested in batches of 200 event ids
      if (batchIds.size() >= 200)
      {
        ReturnMessage2 batchResult = requestBatchConfDetailByIds(shareUserId, startTime, endTime, batchIds);
        if ((batchResult != null) && (batchResult.isSuccess()))
        {
          if (batchResult.body != null) {
            confList.addAll((List)batchResult.body);
          }
          // Only the batch is emptied; the loop then keeps filling the next batch from the
          // following beans.
          batchIds.clear();
          continue;
        }
        result.errorCode = -1;
        return result;
      }
    }
    // Sends the remainder that never reached 200, and it is subject to the same abort-on-failure
    // rule.
    if (batchIds.size() > 0)
    {
      ReturnMessage2 batchResult = requestBatchConfDetailByIds(shareUserId, startTime, endTime, batchIds);
      if ((batchResult == null) || (!batchResult.isSuccess()))
      {
        result.errorCode = -1;
        return result;
      }
      if (batchResult.body != null) {
        confList.addAll((List)batchResult.body);
      }
    }
    // Sorting relies on Conference's own ordering, so the list comes back in that order whatever
    // order the batches arrived in.
    Collections.sort(confList);
    result.errorCode = 0;
    result.body = confList;
    return result;
  }
  
  /**
   * Share user ids of 0 or less stand for the logged-in user. For example, 0 maps to the session
   * user id and 57 stays 57.
   */
  private int getRealUserId(int shareUserId)
  {
    return shareUserId <= 0 ? SessionManager2.getInstance().getUserId() : shareUserId;
  }
  
  /**
   * Loads older conferences before time. If a completed range holds time, it runs a changed sync
   * and reads up to 50 local rows from the range start to time; 12 or more are returned directly.
   * Otherwise 12 conferences are requested from the server, ending at the chosen bound, and the
   * range they cover is recorded. The answer is always a local query of 12 rows.
   */
  public ReturnMessage2 pullDownHistoryConfList(long time, int shareUserId, long eventIdFilter)
  {
    int realUserId = getRealUserId(shareUserId);
    ReturnMessage2 updateTimeResult = DaoFactory.getDao(ConfUpdateTimeDao.class).queryExistUpdateTime(time, realUserId);
    long requestEventIdFilter = 0L;
    long requestEndTime;
    if ((updateTimeResult != null) && (updateTimeResult.isSuccess()) && (updateTimeResult.body != null))
    {
      ConfUpdateTime updateTime = (ConfUpdateTime)updateTimeResult.body;
      LogUtil.i(TAG, "pullDownHistoryConfList-> Exist conf " + updateTime.toString());
      ReturnMessage2 changedResult = getChangedConfInfoList(shareUserId, time);
      if ((changedResult != null) && (changedResult.isSuccess()))
      {
        // The local rows are read with pullUp false, and their first row later becomes the anchor
        // for the server request.
        ReturnMessage2 existResult = queryConferenceListFromDB(realUserId, updateTime.startTime, time, 50, false, eventIdFilter);
        if ((existResult == null) || (!existResult.isSuccess()) || (existResult.body == null))
        {
          requestEventIdFilter = 0L;
          requestEndTime = time;
        }
        else
        {
          List existList = (List)existResult.body;
          if (CollectionUtil.isEmpty(existList))
          {
            requestEndTime = updateTime.startTime;
          }
          else
          {
            // The whole local page, up to 50 rows, is returned, not just 12.
            if (existList.size() >= 12) {
              return existResult;
            }
            // The server request then ends at this conference's start and uses its event id as the
            // filter.
            Conference conference = (Conference)existList.get(0);
            requestEndTime = conference.startTime;
            requestEventIdFilter = conference.eventId;
          }
        }
      }
      else
      {
        // After a failed changed sync the request starts below the covered range, and the caller's
        // filter is dropped for the final local query as well.
        requestEndTime = updateTime.startTime;
        requestEventIdFilter = 0L;
        eventIdFilter = 0L;
      }
    }
    else
    {
      requestEventIdFilter = 0L;
      requestEndTime = time;
    }
    // Passing defaultType makes requestConfList ask in the pull-down direction, with no lower time
    // bound.
    ReturnMessage2 requestResult = requestConfList(shareUserId, 0L, requestEndTime, defaultType, requestEventIdFilter, 12);
    if ((requestResult != null) && (requestResult.isSuccess()) && (requestResult.body != null))
    {
      Conference[] boundaryConferences = pickBoundaryConferences((List)requestResult.body);
      if ((boundaryConferences != null) && (boundaryConferences.length == 2))
      {
        Conference conference = boundaryConferences[0];
        if (conference != null) {
          // The recorded range runs from the earliest non-recurring conference returned up to the
          // request bound. If every returned conference is recurring, the first element is null
          // and no range is recorded.
          updateConfUpdateTime(realUserId, conference.startTime, requestEndTime);
        }
      }
    }
    return queryConferenceListFromDB(realUserId, 0L, time, 12, false, eventIdFilter);
  }
  
  /**
   * Forward counterpart of pullDownHistoryConfList. Covered ranges are read locally, and the
   * server is asked only beyond the local data. The range up to the latest non-recurring
   * conference returned is recorded. The final answer is a local query of count rows from
   * startTime to endTime, with the caller's filter.
   */
  public ReturnMessage2 pullUpUpdateConfList(long startTime, long endTime, int shareUserId, long eventIdFilter, int count)
  {
    LogUtil.i(TAG, "pullUpUpdateConfList-> enter. startTime=%d,eventIdFilter=%d", new Object[] { Long.valueOf(startTime), Long.valueOf(eventIdFilter) });
    long beginTime = System.currentTimeMillis();
    int realUserId = getRealUserId(shareUserId);
    ReturnMessage2 updateTimeResult = DaoFactory.getDao(ConfUpdateTimeDao.class).queryExistUpdateTime(startTime, realUserId);
    long requestEventIdFilter = 0L;
    long requestStartTime;
    if ((updateTimeResult != null) && (updateTimeResult.isSuccess()) && (updateTimeResult.body != null))
    {
      ConfUpdateTime updateTime = (ConfUpdateTime)updateTimeResult.body;
      LogUtil.i(TAG, "pullUpUpdateConfList-> Exist conf " + updateTime.toString());
      ReturnMessage2 changedResult = getChangedConfInfoList(shareUserId, startTime);
      if ((changedResult != null) && (changedResult.isSuccess()))
      {
        // Takes the smaller of endTime and the covered range's end; 0 or less means open-ended.
        // For example, endTime 5000 with a range end of 8000 gives 5000, and endTime 0 gives 8000.
        long queryEndTime = endTime > 0L ? endTime < updateTime.endTime ? endTime : updateTime.endTime : updateTime.endTime;
        ReturnMessage2 existResult = queryConferenceListFromDB(realUserId, startTime, queryEndTime, 50, true, eventIdFilter);
        if ((existResult == null) || (!existResult.isSuccess()) || (existResult.body == null))
        {
          requestStartTime = startTime;
        }
        else
        {
          List existList = (List)existResult.body;
          if (CollectionUtil.isEmpty(existList))
          {
            requestStartTime = updateTime.endTime;
          }
          else
          {
            // When queryEndTime is below the range end, the whole window lies inside the covered
            // range, so the local rows are complete even if there are fewer than count.
            if ((existList.size() >= count) || (queryEndTime < updateTime.endTime))
            {
              LogUtil.i(TAG, "pullUpUpdateConfList-> getChangedConfInfoList success.existConfSize = %d", new Object[] { Integer.valueOf(existList.size()) });
              return existResult;
            }
            // The last local row is the anchor, so the server continues after the newest
            // conference already stored.
            Conference conference = (Conference)existList.get(existList.size() - 1);
            requestStartTime = conference.startTime;
            requestEventIdFilter = conference.eventId;
          }
        }
      }
      else
      {
        LogUtil.i(TAG, " pullUpUpdateConfList-> getChangedConfInfoList failed!");
        // Unlike the pull-down path, the caller's eventIdFilter is kept for the final query here.
        requestStartTime = updateTime.endTime;
      }
    }
    else
    {
      requestStartTime = startTime;
    }
    LogUtil.i(TAG, " pullUpUpdateConfList-> requestConfList count=12.startTime = %d,eventIdFilter = %d", new Object[] { Long.valueOf(requestStartTime), Long.valueOf(eventIdFilter) });
    // refreshFlag differs from defaultType, so this request goes in the pull-up direction.
    ReturnMessage2 requestResult = requestConfList(shareUserId, requestStartTime, endTime, refreshFlag, requestEventIdFilter, count);
    if ((requestResult != null) && (requestResult.isSuccess()) && (requestResult.body != null))
    {
      Conference[] boundaryConferences = pickBoundaryConferences((List)requestResult.body);
      if ((boundaryConferences != null) && (boundaryConferences.length == 2))
      {
        Conference conference = boundaryConferences[1];
        if (conference != null)
        {
          LogUtil.i(TAG, " pullUpUpdateConfList-> updateConfUpdateTime startTime = %d,endTime=%d", new Object[] { Long.valueOf(requestStartTime), Long.valueOf(conference.startTime) });
          updateConfUpdateTime(realUserId, requestStartTime, conference.startTime);
        }
      }
    }
    LogUtil.i(TAG, " pullUpUpdateConfList-> queryConferenceListFromDB .end");
    ReturnMessage2 result = queryConferenceListFromDB(realUserId, startTime, endTime, count, true, eventIdFilter);
    long finishTime = System.currentTimeMillis();
    LogUtil.v(TAG, " pullUpUpdateConfList-> time diff =  %d (ms)", new Object[] { Long.valueOf(finishTime - beginTime) });
    return result;
  }
  
  /**
   * Returns null for a user never marked; callers treat null the same as false and run the sync.
   */
  public Boolean getConfUpdateValue(Integer userId)
  {
    return confUpdateFlags.get(userId);
  }
  
  /**
   * Recreates the map if it is null before storing the flag.
   */
  public void setConfUpdateValue(Integer userId, Boolean updated)
  {
    if (confUpdateFlags == null) {
      confUpdateFlags = new HashMap();
    }
    confUpdateFlags.put(userId, updated);
  }
  
  public void removeConfUpdateValue(Integer userId)
  {
    if (CollectionUtil.isEmpty(confUpdateFlags)) {
      return;
    }
    confUpdateFlags.remove(userId);
  }
  
  /**
   * After this, every user's next load runs a changed sync again.
   */
  public void clearConfUpdateValues()
  {
    confUpdateFlags.clear();
  }
  
  /**
   * Requests a page from the server with offset 0 and saves it. On success the save result is
   * returned carrying the server list as its body. A failed save returns the save result, and a
   * failed request returns the HTTP result unchanged.
   */
  public ReturnMessage2 requestConfList(int shareUserId, long startTime, long endTime, int type, long eventIdFilter, int limit)
  {
    int realUserId = getRealUserId(shareUserId);
    LogUtil.i(TAG, " requestConfList->begin refresh " + realUserId + " start Time:" + startTime + " endTime:" + endTime + " limit: " + limit);
    boolean pullUp = type != defaultType;
    ReturnMessage2 result = ConferenceHttpApi.getInstance().getConferenceList(shareUserId, startTime, endTime, 0, limit, eventIdFilter, pullUp);
    if ((result != null) && (result.isSuccess()))
    {
      List confList = (List)result.body;
      ReturnMessage2 saveResult = saveOrUpdateConferenceList(shareUserId, confList);
      if ((saveResult != null) && (saveResult.isSuccess()))
      {
        // The body is replaced so callers such as the pull methods receive the conferences
        // themselves and can pick the boundary entries.
        saveResult.body = confList;
        return saveResult;
      }
      return saveResult;
    }
    return result;
  }
  
  // returns the first and the last non-recurrent conference of the sorted list
  private Conference[] pickBoundaryConferences(List<Conference> list)
  {
    // Sorts the given list in place, which reorders the caller's response body. It returns null
    // for an empty list, and otherwise two elements, either of which may be null. For example,
    // sorted [R1, A, B, R2] with R marking recurring conferences gives {A, B}.
    boolean empty = CollectionUtil.isEmpty(list);
    Conference last = null;
    if (empty) {
      return null;
    }
    Collections.sort(list);
    int i = 0;
    Conference first;
    while (true)
    {
      if (i >= list.size())
      {
        first = null;
        break;
      }
      first = list.get(i);
      if (!first.isRecurrent) {
        break;
      }
      i++;
    }
    for (int j = list.size() - 1; j >= 0; j--)
    {
      Conference conference = list.get(j);
      if (!conference.isRecurrent)
      {
        last = conference;
        break;
      }
    }
    return new Conference[] { first, last };
  }
  
  /**
   * Reads only the local database from the current time, with limit 2, and returns the first row
   * or null.
   */
  public Conference getNearestConference(int shareUserId)
  {
    int realUserId = getRealUserId(shareUserId);
    long now = DateUtil2.getCurrentTime();
    ReturnMessage2 result = DaoFactory.getDao(ConferenceDAO.class).queryConferenceListDefault(false, false, realUserId, now, 0L, 2);
    if ((result != null) && (result.isSuccess()) && (result.body != null))
    {
      List confList = (List)result.body;
      return !CollectionUtil.isEmpty(confList) ? (Conference)confList.get(0) : null;
    }
    return null;
  }
  
  /**
   * Refreshes the share-user list while reporting progress through ConfShareManager: state 1 while
   * requesting, 2 after saving, 0 on failure. An empty or missing list deletes all stored share
   * users. On success the manager's stored result is returned instead of the HTTP result.
   */
  public ReturnMessage2 syncAllConfList()
  {
    ConfShareManager.getInstance().setShareListState(1);
    ReturnMessage2 result = ConferenceHttpApi.getInstance().getShareList();
    if (result.isSuccess())
    {
      if (result.body != null)
      {
        List shareList = (List)result.body;
        if (!CollectionUtil.isEmpty(shareList)) {
          DaoFactory.getConferenceDAO().saveShareList(shareList);
        } else {
          DaoFactory.getConferenceDAO().deleteAllShareUsers();
        }
      }
      else
      {
        DaoFactory.getConferenceDAO().deleteAllShareUsers();
      }
      ConfShareManager.getInstance().setShareListState(2);
      return ConfShareManager.getInstance().getShareListResult();
    }
    ConfShareManager.getInstance().setShareListState(0);
    return result;
  }
  
  public ReturnMessage2 requestConfDetailByEventId(int shareUserId, long startTime, long endTime, long eventId)
  {
    LogUtil.i(TAG, "requestConfDetailByEventId->shareUderId=%d,startTime=%d,endTime=%d,eventId=%d", new Object[] { Integer.valueOf(shareUserId), Long.valueOf(startTime), Long.valueOf(endTime), Long.valueOf(eventId) });
    // A single id is sent in the same text form as a batch of one.
    ReturnMessage2 result = requestBatchConfDetail(shareUserId, startTime, endTime, String.valueOf(eventId));
    LogUtil.i(TAG, "requestConfDetailByEventId->saveConference end");
    return result;
  }
  
  /**
   * Joins the positive ids with ';' and removes the trailing separator. For example, [5, -1, 9]
   * becomes "5;9". A null or empty list sends an empty string.
   */
  public ReturnMessage2 requestBatchConfDetailByIds(int shareUserId, long startTime, long endTime, List<Long> eventIds)
  {
    StringBuffer buffer = new StringBuffer();
    String eventIdsText = "";
    if (!CollectionUtil.isEmpty(eventIds))
    {
      for (Long eventId : eventIds)
      {
        if (eventId <= 0L) {
          continue;
        }
        buffer.append(eventId);
        buffer.append(";");
      }
      eventIdsText = buffer.toString();
      if (eventIdsText.endsWith(";")) {
        eventIdsText = eventIdsText.substring(0, eventIdsText.length() - 1);
      }
    }
    return requestBatchConfDetail(shareUserId, startTime, endTime, eventIdsText);
  }
  
  /**
   * Fetches details and saves them through saveOrUpdateConferenceList, which also writes to the
   * system calendar for the own user. A missing body or a failed request returns the HTTP result.
   */
  public ReturnMessage2 requestBatchConfDetail(int shareUserId, long startTime, long endTime, String eventIds)
  {
    LogUtil.v(TAG, "requestBatchConfDetail->start request conference detail.shareUserId = %d, eventIds = %s, startTime = %d, endTime = %d, eventId = %s", new Object[] { Integer.valueOf(shareUserId), eventIds, Long.valueOf(startTime), Long.valueOf(endTime), eventIds });
    ReturnMessage2 result = ConferenceHttpApi.getInstance().getConferenceDetail(shareUserId, startTime, endTime, eventIds);
    if ((result != null) && (result.isSuccess()) && (result.body != null))
    {
      List confList = (List)result.body;
      ReturnMessage2 saveResult = saveOrUpdateConferenceList(shareUserId, confList);
      if ((saveResult != null) && (saveResult.isSuccess()))
      {
        saveResult.body = confList;
        return saveResult;
      }
      return saveResult;
    }
    LogUtil.i(TAG, "requestBatchConfDetail-> no conf return for");
    return result;
  }
  
  /**
   * Occurrences are expanded before the page query so that recurring instances in the range are
   * included. The two timings are only logged.
   */
  public ReturnMessage2 queryConferenceListFromDB(int realUserId, long startTime, long endTime, int limit, boolean pullUp, long eventIdFilter)
  {
    long beginTime = System.currentTimeMillis();
    calculateRecurrentTime(realUserId, startTime, endTime);
    long calculatedTime = System.currentTimeMillis();
    LogUtil.v(TAG, "queryConferenceListFromDB->calculateRecurrentTime time diff = %d", new Object[] { Long.valueOf(calculatedTime - beginTime) });
    ReturnMessage2 result = DaoFactory.getConferenceDAO().queryConferencePage(realUserId, startTime, endTime, limit, pullUp, eventIdFilter);
    long queriedTime = System.currentTimeMillis();
    LogUtil.v(TAG, "queryConferenceListFromDB->queryConferenceList time diff = %d", new Object[] { Long.valueOf(queriedTime - calculatedTime) });
    return result;
  }
  
  /**
   * Synchronized on the singleton, so concurrent single saves run one at a time. A null conference
   * gives -1. A recurring conference without occurrence times gets them computed before saving.
   * For the own user, after a successful save, the conference and any parent are written to the
   * system calendar unless the standalone SDK has its calendar disabled.
   */
  public synchronized ReturnMessage2 saveOrUpdateConference(int shareUserId, Conference conference, RecurrentConfExclude exclude)
  {
    LogUtil.v(TAG, "saveOrUpdateConference--------------");
    if (conference == null) {
      return new ReturnMessage2(-1);
    }
    if ((conference.isRecurrent) && (CollectionUtil.isEmpty(conference.recurrentTimes))) {
      conference.recurrentTimes = RecurrenceCalculator.getInstance().getRecurrentTimes(conference, 0L);
    }
    ReturnMessage2 result = DaoFactory.getConferenceDAO().saveConference(conference);
    Conference parentConference = null;
    if (exclude != null)
    {
      // From here result reflects the exclude save, and the parent is loaded by the exclude's
      // event id so that its calendar entry is rewritten too.
      result = DaoFactory.getConferenceDAO().saveRecurrentConfExclude(exclude);
      if ((result != null) && (result.isSuccess()))
      {
        ReturnMessage2 queryResult = DaoFactory.getConferenceDAO().queryConference(exclude.eventId, 0L);
        if ((queryResult != null) && (queryResult.isSuccess())) {
          parentConference = (Conference)queryResult.body;
        }
      }
    }
    // Children are cancelled whenever ConfShareManager asks for it, whatever the save results
    // were.
    if (ConfShareManager.getInstance().shouldCancelChildConferences(conference)) {
      DaoFactory.getConferenceDAO().cancelConfByParentEventId(conference.eventId);
    }
    if ((result != null) && (result.isSuccess()) && (shareUserId <= 0))
    {
      List<Conference> calendarList = new ArrayList();
      calendarList.add(conference);
      if (parentConference != null) {
        calendarList.add(parentConference);
      }
      if ((CalendarSdkUtil.isCalendarSdkAlone()) && (!CalendarSdkManager.getInstance().getCalendarConfig().isEnabled()))
      {
        LogUtil.d(TAG, "sdk don't write system calendar");
        return result;
      }
      CalendarSync.syncConferences(calendarList, false);
    }
    return result;
  }
  
  /**
   * An empty or null list returns code 0 without touching the database. Otherwise the list is
   * saved and, for the own user only, written to the system calendar.
   */
  public ReturnMessage2 saveOrUpdateConferenceList(int shareUserId, List<Conference> confList)
  {
    LogUtil.i(TAG, "saveOrUpdateConferenceList enter");
    if (CollectionUtil.isEmpty(confList)) {
      return new ReturnMessage2(0);
    }
    ReturnMessage2 result = DaoFactory.getConferenceDAO().saveConferenceList(confList);
    if ((result != null) && (result.isSuccess()) && (shareUserId <= 0)) {
      CalendarSync.syncConferences(confList);
    }
    return result;
  }
  
  /**
   * Loads every recurring conference once per user. A stored 'r' time above 0 means the load
   * already happened. 'r' is stamped with the current time only after a successful save, so a
   * failed fetch or save is retried on the next call.
   */
  public ReturnMessage2 loadAllRecurrenceConf(int shareUserId)
  {
    LogUtil.i(TAG, " loadAllRecurrenceConf-> shareUserId= %d", new Object[] { Integer.valueOf(shareUserId) });
    int realUserId = getRealUserId(shareUserId);
    TimestampDAO timestampDAO = DaoFactory.getTimestampDAO();
    long userId = realUserId;
    long actionTime = timestampDAO.queryFirst('r', userId);
    ReturnMessage2 result = new ReturnMessage2();
    if (actionTime > 0L)
    {
      LogUtil.i(TAG, " loadAllRecurrenceConf-> actionTime= %d.already loaded.return", new Object[] { Long.valueOf(actionTime) });
      result.errorCode = 0;
      return result;
    }
    ReturnMessage2 recurrenceResult = ConferenceHttpApi.getInstance().getAllRecurrenceConf(shareUserId, 0, 0);
    if ((recurrenceResult != null) && (recurrenceResult.isSuccess()) && (recurrenceResult.body != null))
    {
      List recurrenceList = (List)recurrenceResult.body;
      if (!CollectionUtil.isEmpty(recurrenceList)) {
        recurrenceResult = DaoFactory.getConferenceDAO().saveConferenceList(recurrenceList);
      }
      if ((recurrenceResult != null) && (recurrenceResult.isSuccess())) {
        DaoFactory.getTimestampDAO().insertOrUpdate('r', userId, System.currentTimeMillis());
      }
      return recurrenceResult;
    }
    LogUtil.e(TAG, "loadAllRecurrenceConf-> failed");
    return recurrenceResult;
  }
  
  /**
   * A single occurrence of a recurring conference (its original start in recurrentEndTime, > 0) is
   * hidden by saving an exclude, which keeps the series. Otherwise the conference is cancelled,
   * and for a series its child conferences are cancelled too. conference must not be null.
   */
  public ReturnMessage2 deleteConference(int shareUserId, Conference conference)
  {
    new ReturnMessage2();
    ReturnMessage2 result;
    if ((conference.isRecurrent) && (conference.recurrentEndTime > 0L))
    {
      RecurrentConfExclude exclude = new RecurrentConfExclude(conference.eventId, conference.recurrentEndTime);
      result = DaoFactory.getConferenceDAO().saveRecurrentConfExclude(exclude);
    }
    else
    {
      result = DaoFactory.getConferenceDAO().cancelConf(conference.eventId);
      if ((result != null) && (result.isSuccess()) && (shareUserId <= 0)) {
        // Only the own user's conferences are mirrored in the system calendar.
        CalendarSync.syncConference(conference);
      }
      if (conference.isRecurrent) {
        // Runs for any recurring conference here, whatever the result of cancelConf.
        DaoFactory.getConferenceDAO().cancelConfByParentEventId(conference.eventId);
      }
    }
    return result;
  }
  
  /**
   * For each non-null contacter, triggers loadAllRecurrenceConf, which fetches only if that user
   * has no 'r' time yet.
   */
  public void resetContacterConfFlags(List<Contacter> contacters)
  {
    if (CollectionUtil.isEmpty(contacters)) {
      return;
    }
    for (Contacter contacter : contacters)
    {
      if (contacter == null) {
        continue;
      }
      int userId = contacter.userId;
      // the current user is addressed as share user 0
      if (userId == SessionManager2.getInstance().getUserId()) {
        userId = 0;
      }
      // Users are handled one after another on the calling thread, each with its own network
      // request.
      getInstance().loadAllRecurrenceConf(userId);
    }
  }
  
  /**
   * Reads today's conferences, up to 100, from the local database only; recurring occurrences are
   * not expanded first, and curTime is only logged. Returns null when the query fails or has no
   * body.
   */
  public List<Conference> getTodayConfList(int shareUserId, long curTime)
  {
    LogUtil.i(TAG, "getTodayConfList userId: " + shareUserId + ", curTime: " + curTime);
    ReturnMessage2 result = DaoFactory.getConferenceDAO().queryConferencePage(getRealUserId(shareUserId), DateUtil2.getTodayStartTime(), DateUtil2.getTodayEndTime(), 100, true, 0L);
    if ((result != null) && (result.isSuccess()) && (result.body != null)) {
      return (List)result.body;
    }
    return null;
  }
  
  /**
   * Holds the single instance; it is created when this class is first touched by getInstance.
   */
  private static class InstanceHolder
  {
    private static ConferenceManager instance = new ConferenceManager();
  }
}
