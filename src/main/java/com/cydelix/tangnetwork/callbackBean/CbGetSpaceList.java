/*
 * Searches historical conferences by keyword, user and page range. The setters fill the fields,
 * getReqJsonString turns them into the request body, and onGetResponseString reads totalNum and a
 * result list keyed by day into RespSpaceDayList entries. setStartNum must be called to set a
 * page, since it also derives endNum.
 */
package com.cydelix.tangnetwork.callbackBean;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;
import com.cydelix.tangnetwork.http.HttpErrorCode;
import com.cydelix.tangnetwork.http.resp.RespSpaceDayList;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取搜索列表
 * 说明：
 * 1.获得查找历史会议列表。提供了根据关键字search搜索的方式。
 * 2.分页参数startNum和endNum，需要进行分页的客户端请自行注意设定参数值。
 * 
 *
 */
public class CbGetSpaceList extends CbHttpBase
{
  /**
   * 历史会议统计的总数。
   */
    private int totalNum;

    /**
     * 历史会议的详细列表。
     */
    private List<RespSpaceDayList> allList = new LinkedList<>();

    /**
     * 获取搜索结果
     * @return .
     */
    public List<RespSpaceDayList> getAllList()
    {
        return allList;
    }

    /**
     * 获取所有列表数量
     * @return .
     */
    public int getTotalNum()
    {
        return totalNum;
    }

    /**
     * 关键字搜索。
     */
    private String searchValue;


    /**
     * 设置查找的关键字。为空时设为空字符串。
     * @param strValue 关键字
     */
    public void setSearchValue(String strValue)
    {
        // Null is turned into an empty string. If this setter is never called, searchValue stays
        // null, and org.json's put then leaves the search key out of the request.
        if(null == strValue)
        {
        	this.searchValue = "";
        }
        else
        {
        	this.searchValue = strValue;
        }
    }
    public String getSearchValue()
    {
        return searchValue;
    }


    /**
     * 搜索哪个用户的关键字。
     */
    private long userId;
    /**
     * 设置查找时根据的用户id。
     * @param id 查找用的用户id
     */
    public void setUserId(long id)
    {
        this.userId = id;
    }
    public long getUserId()
    {
        return userId;
    }


    /**
     * 单次查找历史会议的数量(每页大小)
     */
    public static final int PAGE_SIZE = 20;
    /**
     * 查找结束序号
     */
    private int endNum;
    public int getEndNum()
    {
        return endNum;
    }
    /**
     * 设置搜索开始序号
     * @param startNum 开始序号
     */
    public void setStartNum(int startNum)
    {
        this.startNum = startNum;
        // The end index is always one page past the start; for example setStartNum(40) gives
        // endNum 60.
        this.endNum = startNum + PAGE_SIZE;
    }
    /**
     * 查找开始序号
     */
    private int startNum;
    public int getStartNum()
    {
        return startNum;
    }


    /**
     * 获取历史会议的请求参数
     * @return .
     */
    public String getReqJsonString()
    {
        JSONObject reqJson = new JSONObject();
        try
        {
            // The user id is sent as a string, while startNum and endNum are sent as JSON numbers.
            reqJson.put("userId", Long.toString(userId));
            reqJson.put("search", searchValue);
            reqJson.put("startNum", startNum);
            reqJson.put("endNum", endNum);

            return reqJson.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Returns null only when building the JSON failed.
        return null;
    }

    /**
     * 根据服务器返回字段解析获取历史会议列表
     * 
     * @param responseString
     *            返回的字符串内容
     * @throws Exception
     */
    @Override
    public void onGetResponseString(String responseString) throws Exception
    {
        JSONObject jsonRet = new JSONObject(responseString);
        int errcode = jsonRet.getInt("status");

        // On a non-success status the server's own code is passed to initError, and totalNum and
        // allList keep their earlier values.
        if(!HttpErrorCode.isSuccess(errcode))
        {
            initError(errcode);
            
            return;
        }

        JSONObject jsonResult = jsonRet.getJSONObject("result");
        if( null == jsonResult )
        {
            CLogCatAdapter.logFatal(tag, "null==jsonResult");
            initError(1002);
            return;
        }
        
        // totalNum arrives as a string. A non-numeric value throws NumberFormatException, which
        // propagates out of this method.
        this.totalNum = Integer.parseInt(jsonResult.getString("totalNum"));
        JSONObject jsonDaysList = jsonResult.getJSONObject("list");

        JSONArray daysKeyArray = jsonDaysList.names();
        // Entries are appended without clearing allList, so a second response on the same object
        // adds to the earlier ones. The null check covers an empty list object, whose names() is
        // null.
        for (int i = 0; null != daysKeyArray && i < daysKeyArray.length(); i++)
        {
            String dayKey = daysKeyArray.getString(i);
            RespSpaceDayList spaceDayList = new RespSpaceDayList();
            spaceDayList.parseFromJson(dayKey, jsonDaysList);
            allList.add(spaceDayList);
        }
    }
}
