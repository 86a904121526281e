/*
 * Keeps an in-memory cache of contacters, backed by the local contacter DAO and the remote
 * ContacterRequester, and offers lookups that go from memory to database to server. Results
 * fetched from the server are usually written to the database and then passed through
 * putContacter. putContacter fills a SparseArray by user ID and also keeps a sorted list of
 * contacters whose vip flag is set, sending a local broadcast when that list changes.
 * syncContacters pulls changed contacters page by page since the last stored sync time, sets their
 * flags, syncs custom tags and rebuilds the cache. Relation and card messages update the same
 * stores. After reset or clearCache, nothing is cached until reloadAllContacters or putContacter
 * runs again.
 */
package com.sellelor.uc.biz.contact;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.SparseArray;

import com.sellelor.imlib.thrift.CardUpdateContent;
import com.sellelor.imlib.thrift.ContacterRelationUpdateMessageId;
import com.sellelor.uc.activity.contact.ContacterInfoTask;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.db.ContacterDAO;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.contact.request.ContacterRequester;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

public class ContacterManager {

	private static final String TAG = "";

	/**
	 * Starts at 0 and is set back to 0 by reset; any other value comes only from setSyncStatus
	 * callers.
	 */
	private volatile int syncStatus = 0;
	/**
	 * Synchronized so concurrent add and contains calls are allowed; clearCache nulls it and
	 * addConcernId creates it again on demand.
	 */
	private Set<Integer> concernIds = Collections.synchronizedSet(new HashSet<Integer>());
	/**
	 * Sorted by Contacter's natural order. reloadAllContacters fills it with every row from
	 * queryContacterList, while putContacter only adds contacters whose vip flag is true.
	 */
	private List<Contacter> contacterList;
	/**
	 * Maps userId to contacter for every contacter put or reloaded; null means nothing is cached
	 * yet, and lookups then return null.
	 */
	private SparseArray<Contacter> contacterMap;

	private ContacterManager() {}

	/**
	 * Holder idiom: the instance is built on the first getInstance call, and class initialisation
	 * makes that creation happen once.
	 */
	private static class InstanceHolder {
		private static ContacterManager INSTANCE = new ContacterManager();

	}

	public static ContacterManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Reads and writes of syncStatus through this getter and setSyncStatus lock the same object,
	 * so the two never interleave.
	 */
	public int getSyncStatus() {
		synchronized (TAG) {
			return syncStatus;
		}
	}

	public void setSyncStatus(int syncStatus) {
		synchronized (TAG) {
			this.syncStatus = syncStatus;
		}
	}

	/**
	 * Not synchronized itself; reset and reloadAllContacters call it while holding the instance
	 * monitor. It also drops the concern IDs, so a cache reload forgets them.
	 */
	public void clearCache() {
		concernIds = null;
		contacterList = null;
		contacterMap = null;
	}

	/**
	 * 是否为参与的人员
	 */
	public boolean isConcern(int stafferId) {
		// Returns false once clearCache has nulled the set, until addConcernId creates it again.
		boolean isConcern = false;
		if (concernIds != null) {
			isConcern = concernIds.contains(stafferId);
		}

		return isConcern;
	}

	public void addConcernId(int stafferId) {
		if (concernIds == null) {
			concernIds = Collections.synchronizedSet(new HashSet<Integer>());
		}
		concernIds.add(stafferId);
	}

	/**
	 * Runs under the instance monitor, the same lock used by putContacter and removeContacter, so
	 * it cannot run halfway through them.
	 */
	public synchronized void reset() {
		clearCache();
		syncStatus = 0;
	}

	/**
	 * 取指定人员的头像地址和真实姓名
	 */
	public String[] getNames(int stafferId) {
		// Memory only, never fetches; null when the map is empty or the ID is missing, otherwise
		// the pair built by toNames.
		String[] names = null;
		if (contacterMap != null) {
			Contacter otherStaffer = contacterMap.get(stafferId);
			names = toNames(otherStaffer);
		}

		return names;
	}

	/**
	 * 取指定人员的头像地址
	 */
	public String getAlias(int stafferId) {
		// Reads only the cached contacter's avatarUrl; nothing is fetched when the ID is missing.
		String alias = null;
		if (contacterMap != null) {
			Contacter otherStaffer = contacterMap.get(stafferId);
			if (otherStaffer != null) {
				alias = otherStaffer.avatarUrl;
			}
		}
		return alias;
	}

	public String getDisplayName(int stafferId) {
		// Memory-only lookup of realName; null when nothing is cached for the ID.
		String displayName = null;
		Contacter otherStaffer = null;
		if (contacterMap != null) {
			otherStaffer = contacterMap.get(stafferId);
		}
		if (otherStaffer == null) {
			return displayName;
		}
		displayName = otherStaffer.realName;

		return displayName;
	}

	public String getDisplayNameOrFetch(int stafferId, boolean reload) {
		// A cache miss returns null right away, and the reload flag only decides whether the
		// background task broadcasts what it loads.
		Contacter otherStaffer = getContacterOrFetch(stafferId, reload);
		if (otherStaffer == null) {
			return null;
		} else {
			return otherStaffer.realName;
		}
	}

	/**
	 * Index 0 holds avatarUrl and index 1 holds realName; null input gives null.
	 */
	public String[] toNames(Contacter staffer) {
		String[] names = null;
		if (staffer != null) {
			names = new String[] { staffer.avatarUrl, staffer.realName };
		}

		return names;
	}

	public Contacter getContacter(int stafferId) {
		// Passing false means the fetch started on a miss does not broadcast its result.
		return getContacterOrFetch(stafferId, false);
	}

	/**
	 * Never waits for the server. A miss returns null and only starts a ContacterInfoTask when the
	 * map exists; with a null map nothing is fetched. IDs of zero or below are rejected first.
	 */
	public Contacter getContacterOrFetch(int stafferId, boolean fechBroadcast) {
		if (stafferId <= 0) {
			return null;
		}

		Contacter staffer = null;
		if (contacterMap != null) {
			staffer = contacterMap.get(stafferId);

			if (staffer == null) {
				ContacterInfoTask task = new ContacterInfoTask(null, stafferId, null);
				task.broadcastResult = fechBroadcast;
				// If the pool refuses the task, the exception is logged and swallowed, so the
				// caller still just gets null.
				try {
					task.executeOnExecutor(ThreadPools.executor);
				} catch (RejectedExecutionException e) {
					LogUtil.d(TAG, "Asynctask is more than 128");
				}
			}
		}
		return staffer;
	}

	/**
	 * 优先取缓存中的联系人姓名；如果联系人不存在，则从本地数据库或服务取
	 * @param stafferId 联系人ID
	 * @return 联系人姓名；取不到时可能为空
	 */
	@Nullable
	public String getDisplayNameWithFallback(int stafferId) {
		// Falls back step by step: cached name, then getContacterFromLocal (memory, then
		// database), then a server request whose result the calling thread waits for.
		String name = getDisplayName(stafferId);
		Contacter staffer = null;

		if (TextUtils.isEmpty(name)) {
			staffer = getContacterFromLocal(stafferId);
			if (staffer == null) {
				int[] intArray = { stafferId };
				// The array has one element, so the result is never null. On success
				// fetchContactersWithModeAndPage has already saved the list to the database and
				// the cache.
				ReturnMessage2 result = fetchContactersWithMode(intArray, 1);
				if (result.isSuccess()) {
					List<Contacter> list = (List<Contacter>) result.body;
					if (list != null && list.size() > 0) {
						staffer = list.get(0);
					}
				}
			}

			if (staffer != null) {
				name = staffer.realName;
			}
		}

		return name;
	}

	public void reloadCache() {
		getInstance().reloadAllContacters();
	}

	/**
	 * Memory first, then queryFullContacter. A database hit goes through putContacter, so a vip
	 * contacter also joins the sorted list and triggers the broadcast.
	 */
	public Contacter getContacterFromLocal(int stafferId) {
		Contacter otherStaffer = null;
		if (contacterMap != null) {
			otherStaffer = contacterMap.get(stafferId);
			if (otherStaffer != null) {
				return otherStaffer;
			}
		}

		ReturnMessage2 returnMsg = DaoFactory.getContacterDAO().queryFullContacter(stafferId);
		if (returnMsg.isSuccess()) {
			otherStaffer = (Contacter) returnMsg.body;
			putContacter(otherStaffer.userId, otherStaffer);
		}

		return otherStaffer;
	}

	public ReturnMessage2 getContacterInfo(int stafferId) {
		return fetchContacterInfo(stafferId, false);
	}

	/**
	 * 从服务取联系人信息，并保存更新到数据库、缓存中
	 * @param forceFetch true-直接从服务取；false-先从数据库查
	 */
	public ReturnMessage2 fetchContacterInfo(int contacterId, boolean forceFetch) {
		// Without forceFetch the database copy is used. The server is asked when forceFetch is
		// set, the database query fails, or the current user's stored detail version is 0. IDs of
		// zero or below give error 101.
		ReturnMessage2 result;
		Contacter staff = null;
		boolean needRequestFromSrv = false;
		if (contacterId <= 0) {
			return new ReturnMessage2(101);
		}

		result = new ReturnMessage2();
		// The assignment happens inside the condition, so with forceFetch the query is skipped and
		// result stays a fresh empty ReturnMessage2.
		if (!forceFetch && (result = DaoFactory.getContacterDAO().queryFullContacter(contacterId)).isSuccess()) {
			staff = (Contacter) result.body;
			// Only the logged-in user's own record is checked; a version of 0 marks the stored
			// detail as incomplete and forces a refetch.
			if (SessionManager2.getInstance().getUserId() == contacterId) {
				if (staff != null && staff.detail.version == 0) {
					needRequestFromSrv = true;
				}
			}
			putContacter(contacterId, staff);
		}
		else {
			needRequestFromSrv = true;
		}

		if (needRequestFromSrv) {
			LogUtil.d(TAG, "get this contacter info from server");

			// Read before the request so the locally known vip flag can be copied onto the server
			// copy, which would otherwise replace it.
			staff = getContacterFromLocal(contacterId);
			boolean vip = false;
			if (staff != null) {
				vip = staff.vip;
			}

			result = ContacterRequester.getInstance().requestContacterStatus(new int[] { contacterId }, 1);
			if (result.isSuccess()) {
				List<Contacter> stafferList = (List<Contacter>) result.body;
				if (stafferList.size() > 0) {
					staff = stafferList.get(0);
					staff.vip = vip;
					// Saves the record, its signature and the cache entry together, so all three
					// agree before returning.
					DaoFactory.getContacterDAO().saveOrUpdateContacter(staff);
					DaoFactory.getContacterDAO().updatePersonSign(contacterId, staff.detail.signature);
					putContacter(contacterId, staff);
					result.body = staff;
					// data = true tells the caller the contacter came from the server; body now
					// holds one Contacter instead of a list.
					result.data = true;
				} else {
					// A successful but empty response becomes error -1 with a null body.
					result.errorCode = -1;
					result.body = null;
				}

			}

		}

		return result;
	}

	public ReturnMessage2 fetchContacters(int[] userIds) {
		return fetchContactersWithMode(userIds, 0);
	}

	public ReturnMessage2 fetchContactersWithMode(int[] userIds, int mode) {
		// Always asks for the first page.
		int page = 0;
		return fetchContactersWithModeAndPage(userIds, mode, page);
	}

	/**
	 * Returns null, not an error message, for a null or empty ID array, so callers must pass at
	 * least one ID before calling isSuccess.
	 */
	public ReturnMessage2 fetchContactersWithModeAndPage(int[] userIds, int mode, int page) {
		ReturnMessage2 result;
		if (userIds != null && userIds.length > 0) {
			result = ContacterRequester.getInstance().requestContacterStatus(userIds, mode, page);
			if (result.isSuccess()) {
				List<Contacter> contacters = (List<Contacter>) result.body;

				// guidList true picks saveOrUpdateContacterList, and each contacter is also put in
				// the cache.
				saveContacters(contacters, true);

			}
		}
		else {
			result = null;
		}
		return result;
	}

    /**
	 * 根据用户ID, 从本地或服务器加载联系人信息
	 * @param userIds 用户ID列表
	 * @param localFull true-不查本地，直接从服务器加载; false-先从本地加载，本地没有的再从服务器加载
	 * @return ReturnMessage2-如果成功，返回本地或服务器上匹配的联系人信息列表
	 */
    public ReturnMessage2 loadContacters(int[] userIds, boolean localFull) {
        if (userIds != null && userIds.length > 0) {
            // Starts as -1 and becomes 0 when either the database or the server step succeeds;
            // body then holds the combined list.
            ReturnMessage2 result = new ReturnMessage2(-1);
            List<Contacter> localContacters = new ArrayList<Contacter>(0);

            if(!localFull) {
                // 1. load from database
                ReturnMessage2 databaseResult = DaoFactory.getDao(ContacterDAO.class).queryStaffListByIds(userIds);

                if (databaseResult.isSuccess()) {
                    List<Contacter> staffListInDbSrc = (ArrayList<Contacter>) databaseResult.body;
                    localContacters.addAll(staffListInDbSrc);
                    result.errorCode = 0;
                    result.body = localContacters;

                    if (!CollectionUtil.isEmpty(staffListInDbSrc)) {
                        for (Contacter contacter : staffListInDbSrc) {
                            // removeElement returns a new array without the first match, so
                            // userIds shrinks to the IDs the database lacks. Example: [5, 7, 9]
                            // with 7 found leaves [5, 9] for the server. An ID listed twice keeps
                            // one copy.
                            userIds = org.apache.commons.lang.ArrayUtils.removeElement(userIds, contacter.userId);
                        }
                    }
                }
            }

            // 2. load from server
            if (userIds != null && userIds.length > 0) {
                // Skipped when the database supplied every ID. Server results are saved to the
                // database but not put in the memory cache.
                ReturnMessage2 serviceReturnMessage = fetchAndCacheContacters(userIds);
                if (serviceReturnMessage.isSuccess()) {
                    localContacters.addAll((ArrayList<Contacter>) serviceReturnMessage.body);
                    result.errorCode = 0;
                    result.body = localContacters;
                }
            }

            return result;
        }
        return new ReturnMessage2(-1);
    }

    /**
	 * 分批（每批100个）从服务取联系人信息，并保存到数据库
	 * @param userIds 用户ID列表
	 * @return ReturnMessage2
	 */
    public ReturnMessage2 fetchAndCacheContacters(int[] userIds) {
        // Sends the IDs in batches of 100 and saves each batch to the database, without touching
        // the memory cache. Example: 250 IDs give count 2 and remainder 50, so the requests cover
        // [0,100), [100,200) and then [200,250).
        ReturnMessage2 result;
        if (userIds != null && userIds.length > 0) {
            int total = userIds.length;
            int unitLength = 100;
            int count = total / unitLength;
            int remainder = total % unitLength;
            if (count > 0) {
                List<Contacter> list = new ArrayList<Contacter>(total);
                int offset = 0;
                for (int i = 0; i < count; i++) {
                    offset = i * unitLength;
                    int[] subUserIds = new int[unitLength];
                    System.arraycopy(userIds, offset, subUserIds, 0, subUserIds.length);

                    result = ContacterRequester.getInstance().requestContacterStatus(subUserIds);
                    // A failed batch is returned at once; batches already processed stay saved and
                    // are not rolled back.
                    if (!result.isSuccess()) {
                        return result;
                    }

                    List<Contacter> subList = (List<Contacter>) result.body;
                    DaoFactory.getDao(ContacterDAO.class).saveOrUpdateStaffList(subList);
                    list.addAll(subList);
                }

                if (remainder > 0) {
                    int[] subUserIds = new int[remainder];
                    System.arraycopy(userIds, count * unitLength, subUserIds, 0, subUserIds.length);
                    result = ContacterRequester.getInstance().requestContacterStatus(subUserIds);
                    if (!result.isSuccess()) {
                        return result;
                    }

                    List<Contacter> subList = (List<Contacter>) result.body;
                    DaoFactory.getDao(ContacterDAO.class).saveOrUpdateStaffList(subList);
                    list.addAll(subList);
                }

                // A new success result carries the combined list of every batch.
                result = new ReturnMessage2();
                result.errorCode = 0;
                result.body = list;
            }
            else {
                // count is 0 here, so there are fewer than 100 IDs and one request covers them;
                // its result is returned unchanged.
                result = ContacterRequester.getInstance().requestContacterStatus(userIds);
                if (result.isSuccess()) {
                    List<Contacter> list = (List<Contacter>) result.body;
                    DaoFactory.getDao(ContacterDAO.class).saveOrUpdateStaffList(list);
                }
            }
        }
        else {
            result = new ReturnMessage2(-1);
        }

        return result;
    }

    /**
     * Replaces the list body with its first contacter, or null if the list is empty; failed
     * results pass through unchanged.
     */
    public ReturnMessage2 fetchFirstContacter(int stafferId, int mode, int page) {
		ReturnMessage2 result;
		Contacter staff;
		int[] intArray = { stafferId };
		result = fetchContactersWithModeAndPage(intArray, mode, page);
		if (result.isSuccess()) {
			List<Contacter> list = (List<Contacter>) result.body;
			if (list != null && list.size() > 0) {
				staff = list.get(0);
			} else {
				staff = null;
			}

			result.body = staff;
		}

		return result;
	}

	/**
	 * 从本地数据中，重新加载联系人列表
	 */
	public ReturnMessage2 reloadAllContacters() {

		// The database is read outside the lock. The cache is then rebuilt under the instance
		// monitor, the same lock putContacter and removeContacter use, so they never see a
		// half-built map.
		ReturnMessage2 result;
		result = DaoFactory.getContacterDAO().queryContacterList();

		synchronized (getInstance()) {
			clearCache();

			// A null body becomes an empty list, so after a reload contacterList is never null.
			contacterList = result.body == null ? new ArrayList<Contacter>(0) : (List<Contacter>) result.body;
			if (contacterList != null) {
				contacterMap = new SparseArray<Contacter>(contacterList.size());
				for (Contacter staffer : contacterList) {
					contacterMap.put(staffer.userId, staffer);
				}

				// The list is sorted after the map is filled; the map holds every row whatever its
				// vip flag.
				Collections.sort(contacterList);
			}

		}

		return result;
	}

	/**
	 * 添加联系人信息
	 */
	public synchronized void putContacter(final int userId, final Contacter contacter) {
		if (contacterList == null) {
			contacterList = new ArrayList<Contacter>(0);
		}
		if (contacterMap == null) {
			contacterMap = new SparseArray<Contacter>();
		}

		contacterMap.put(userId, contacter);
		if (contacter.vip) {
			// indexOf relies on Contacter.equals. A known contacter is replaced at the same index
			// without re-sorting; a new one is appended and the list sorted again.
			int index = contacterList.indexOf(contacter);
			if (index >= 0) {
				contacterList.set(index, contacter);
			} else {
				contacterList.add(contacter);
				Collections.sort(contacterList);
			}
			BroadcastUtil2.sendLocalBroadcast(new Intent("com.sellelor.uc.action.newContacter"));
		}
	}

	/**
	 * 删除联系人
	 */
	public synchronized void removeContacter(int userId) {
		// Nothing happens before the cache exists.
		if (contacterList == null || contacterMap == null) {
			return;
		}

		// Only the sorted list loses the contacter; the map entry stays, so name and avatar
		// lookups still resolve.
		Contacter contacter = contacterMap.get(userId);
		if (contacter != null) {
			contacterList.remove(contacter);
			Collections.sort(contacterList);
			BroadcastUtil2.sendLocalBroadcast(new Intent("com.sellelor.uc.action.newContacter"));
		}
	}

	/**
	 * Loads from the database on first use. The field itself is returned, so later puts and
	 * removals show through to the caller.
	 */
	public List<Contacter> getContacterList() {
		if (contacterList == null) {
			reloadAllContacters();
		}

		return contacterList;
	}

	public ReturnMessage2 getOrganizationList(int orgId, int mode, int page) {
		// IDs of zero or below give 101; otherwise the server reply is returned as is, with
		// nothing cached.
		if (orgId <= 0) {
			LogUtil.e(TAG, "getOrganizationList->param of orgID less than 0");
			return new ReturnMessage2(101);
		}

		return ContacterRequester.getInstance().requestWorkmates(orgId, mode, page);
	}

	/**
	 * 联系人一级分类信息
	 */
	public ReturnMessage2 fetchCategoryOne() {
		// Entries with networkType 1 are removed from the reply before it is returned.
		ReturnMessage2 result = ContacterRequester.getInstance().requestContacts(1, 1000, 0L, 1);

		// 屏蔽掉蒙板人员
		result = removeHiddenContacters(result);
		return result;
	}

	/**
	 * 联系人二级分类信息
	 */
	public ReturnMessage2 fetchCategoryTwo() {
		// Same request with final argument 2, filtered the same way as fetchCategoryOne.
		ReturnMessage2 result = ContacterRequester.getInstance().requestContacts(1, 1000, 0L, 2);
		//屏蔽蒙板人员
		result = removeHiddenContacters(result);
		return result;
	}

	/**
	 * 联系人同步
	 */
	public ReturnMessage2 syncContacters() {

		// Pages start at 1 with 200 per page and continue while a page comes back full. Example:
		// 450 changes come as 200, 200 and 50, and the short third page ends the loop. A failed
		// page sets k to 0 and also ends it.
		ReturnMessage2 result = null;
		int page = 0;
		int pageSize = 200;
		// The stored time of the last successful sync; only changes after it are requested.
		long lastSyncTime = ConfigPrefs.getUserInstance().getLong("last_contactersync_time");
		int k = 0;

		long maxUpdateTime = 0;
		do {
			page++;
			result = ContacterRequester.getInstance().requestContacts(page, pageSize, lastSyncTime);
			if (result.isSuccess()) {
				@SuppressWarnings("unchecked")
				List<Contacter> list = (List<Contacter>) result.body;
				k = list == null ? 0 : list.size();

				// Each page is saved before its flags are set, so the flag updates find the rows.
				DaoFactory.getContacterDAO().saveOrUpdateContacterList(list);

				// 设置VIP标志
				if (k > 0) {
					List<Integer> vipList = new ArrayList<Integer>(k / 2);
					List<Integer> notVipList = new ArrayList<Integer>(k / 2);
					for (Contacter contacter : list) {
						// networkType 1 clears the flag; any other value sets it.
						if (contacter.networkType == 1) {
							notVipList.add(contacter.userId);
						} else {
							vipList.add(contacter.userId);
						}
					}

					if (!vipList.isEmpty()) {
						int[] vipArray = new int[vipList.size()];
						int i = 0;
						for (int p : vipList) {
							vipArray[i++] = p;
						}
						ContacterDAO contacterDAO = DaoFactory.getContacterDAO();
						contacterDAO.setMyContacterFlag(vipArray, true);
					}

					if (!notVipList.isEmpty()) {
						int[] notVipArray = new int[notVipList.size()];
						int j = 0;
						for (int p : notVipList) {
							notVipArray[j++] = p;
						}

						ContacterDAO contacterDAO = DaoFactory.getContacterDAO();
						contacterDAO.setMyContacterFlag(notVipArray, false);
					}
				}

				// Only the first page's errorMessage is parsed as a long, falling back to the
				// current time. It is stored as the next sync time only after tags are saved.
				if (page == 1) {// 记第一页的SV
					String sv = result.errorMessage;
					long lSV = StringUtil2.toLong(sv, System.currentTimeMillis());

					maxUpdateTime = lSV;
				}
			} else {
				LogUtil.e(TAG, "getContactersFromServer->error code:%d", result.errorCode);
				k = 0;
			}
		} while (k >= pageSize);

		// result is the last page's reply, so a failed final page skips the tag sync and keeps the
		// old sync time, and the next run asks again from there.
		if (result.isSuccess()) {
			// 同步自定义标签
			ReturnMessage2 userIdsResult = DaoFactory.getContacterDAO().queryContacterUserIds();
			if (userIdsResult.isSuccess()) {
				int[] stafferArray = (int[]) userIdsResult.body;
				//从服务拉取联系人、标签数据
				result = ContacterRequester.getInstance().requestTagList(stafferArray, lastSyncTime);
				if (result.isSuccess()) {
					Collection tagList = (Collection) result.body;
					DaoFactory.getContacterDAO().saveCustomTags(tagList);
					if (maxUpdateTime > 0) {
						// 存第一页SV
						ConfigPrefs.getUserInstance().putLong("last_contactersync_time", maxUpdateTime);
					}
				}
			}

			// 数据更新才重新加载缓存
			if (k > 0) {
				// k holds the size of the last page fetched.
				reloadAllContacters();
			}
		}

		return result;
	}

	/**
	 * 加关注
	 */
	public ReturnMessage2 addConcern(int stafferId) {
		// Sends the server request only; no local flag, cache entry or concern ID is changed here.
		if (stafferId <= 0) {
			LogUtil.e(TAG, "addConcern->request param is invalid, userID = %d", stafferId);
			return new ReturnMessage2(101);
		}

		return ContacterRequester.getInstance().addStarContacter(stafferId);
	}

	/**
	 * 保存或更新联系人信息
	 */
	public void saveContacters(List<Contacter> contacterList, boolean guidList) {
		// A null list is ignored. Each contacter needs a non-null detail, since its signature is
		// written to the database.
		if (contacterList == null) {
			return;
		}

		if (guidList) {
			DaoFactory.getContacterDAO().saveOrUpdateContacterList(contacterList);
		} else {
			DaoFactory.getContacterDAO().saveContacterList(contacterList);
		}

		for (Contacter contacter : contacterList) {
			DaoFactory.getContacterDAO().updatePersonSign(contacter.userId, contacter.detail.signature);
			putContacter(contacter.userId, contacter);
		}
	}

	/**
	 * 取消关注
	 */
	public ReturnMessage2 removeConcernContacter(int stafferId) {
		// The server is asked first. Only on success are the database flag cleared and the
		// contacter dropped from the sorted list; the map entry stays.
		ReturnMessage2 result = ContacterRequester.getInstance().deleteContacter(stafferId);
		if (result.isSuccess()) {
			DaoFactory.getContacterDAO().setMyContacter(stafferId, false);
			removeContacter(stafferId);
		}

		return result;

	}

	/**
	 * 从本地数据库中取得组织信息
	 */
	public ReturnMessage2 getOrgListFromLocal(long orgId) {
		ReturnMessage2 result;
		// Zero is accepted here; only negative IDs give 101.
		if (orgId < 0) {
			LogUtil.e(TAG, "getOrgListFromLocal->param of orgID less than 0");
			return new ReturnMessage2(101);
		}

		result = new ReturnMessage2();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// Current department info goes under org_current_info; staff and then sub-departments are
		// collected under org_child_list.
		ReturnMessage2 result0 = DaoFactory.getContacterDAO().queryDepartmentInfo(orgId);
		if (result0.isSuccess()) {
			dataMap.put("org_current_info", result0.body);
		}

		List<Object> newOrgList = new ArrayList<Object>();
		result0 = DaoFactory.getContacterDAO().querySonStaffList(orgId);
		if (result0.isSuccess()) {
			newOrgList.addAll((List<Contacter>) result0.body);
		}

		result0 = DaoFactory.getContacterDAO().querySonDepartmentList(orgId);
		if (result0.isSuccess()) {
			newOrgList.addAll((List<Department>) result0.body);
		}
		dataMap.put("org_child_list", newOrgList);
		// The message from the sub-department query is reused as the return value, with its body
		// replaced by the map.
		result0.body = dataMap;
		// Succeeds only when there is at least one child. Example: department info found but no
		// staff and no sub-departments gives -1.
		result0.errorCode = newOrgList.size() > 0 ? 0 : -1;

		return result0;
	}

	/**
	 * 取子部门
	 */
	public List<Department> getDepartments(long orgId) {
		List<Department> departmentList = null;
		// Null when the query fails.
		ReturnMessage2 result = DaoFactory.getContacterDAO().querySonDepartmentList(orgId);
		if (result.isSuccess()) {
			departmentList = (List<Department>) result.body;
		}
		return departmentList;
	}

	/**
	 * 取指定级别的组织信息
	 */
	public ReturnMessage2 fetchOrgListWithLevel(long orgId, int level, boolean reloadLatest) {
		// Always asks for sub-organisations, limited to the given level.
		return fetchOrgList(orgId, true, level, reloadLatest);
	}

	/**
	 * 取组织信息
	 */
	public ReturnMessage2 fetchOrgListWithFlag(long orgId, boolean returnSubOrgList, boolean reloadLatest) {
		// Passes level 0 and lets the caller choose whether sub-organisations are returned.
		return fetchOrgList(orgId, returnSubOrgList, 0, reloadLatest);
	}

	/**
	 * 从服务取组织信息，并缓存其中的人员和部门
	 */
	public ReturnMessage2 fetchOrgList(long orgId, boolean returnSubOrgList, int level, boolean reloadLatest) {
		// Negative IDs give 101. reloadLatest false sends 1 and true sends 0. On success the staff
		// and department lists the server marks for caching are saved to the database, not to
		// memory.
		ReturnMessage2 result;
		if (orgId < 0) {
			LogUtil.e(TAG, "getOrgListFromServer->param of orgID less than 0");
			return new ReturnMessage2(101);
		}

		result = ContacterRequester.getInstance().requestOrganizationList(orgId, returnSubOrgList, level,
				!reloadLatest ? 1 : 0);
		if (result.isSuccess()) {
			@SuppressWarnings("Unchecked")
			Map<String, Object> dataMap = (Map<String, Object>) result.body;

			// 需要缓存的联系人
			List<Contacter> stafferList = (List<Contacter>) dataMap.get("need_cache_stafflist");
			DaoFactory.getContacterDAO().saveOrUpdateStaffList(stafferList);

			// 需要缓存的部门
			List<Department> departmentList = (List<Department>) dataMap.get("need_cache_deptlist");
			DaoFactory.getContacterDAO().saveOrUpdateDeptList(departmentList);
		}

		return result;
	}

	/**
	 * 从服务器取组织信息，并返回其中的人员ID列表
	 */
	public ReturnMessage2 fetchStaffIdsFromServer(long orgId, int level, int isRecursive, boolean reloadLatest) {
		if (orgId < 0) {
			LogUtil.e(TAG, "getStaffIdsFromServer->param of orgID less than 0");
			return new ReturnMessage2(101);
		}

		// Same reloadLatest mapping as fetchOrgList; on success the returned staff IDs are stored
		// as this department's members.
		ReturnMessage2 result = ContacterRequester.getInstance().requestAllMembers(orgId, level, isRecursive,
				!reloadLatest ? 1 : 0);
		if (result.isSuccess()) {
			int[] allStaffer = (int[]) result.body;
			DaoFactory.getDao(ContacterDAO.class).saveDeptStaffRelation(orgId, allStaffer);

		}

		return result;
	}

	/**
	 * 关注/取消关注联系人
	 */
	public ReturnMessage2 processContacterUpdate(Message msg) {
		// The other party is the recipient when the current user sent the message, and the sender
		// when the current user received it. In either branch, an add marks that contacter as vip
		// in the database and the cache, and a delete clears it. Messages naming neither party
		// change nothing but still send the broadcast.
		ReturnMessage2 result;

		if (msg == null) {
			LogUtil.e(TAG, "processContacterUpdateMsg->param of msg is null");
			return new ReturnMessage2(101);
		}

		result = new ReturnMessage2();
        Contacter contacter;

		int myUserId = com.sellelor.uc.base.common.SessionManager2.getInstance().getUserId();
		int fromUserId = msg.from.userID;
		int toUserId = msg.to.userID;
		if (fromUserId == myUserId) {
			contacter = getContacterFromLocal(toUserId);
			// An add for an unknown contacter fetches it from the server, saves it, sets the flag
			// and caches it.
			if (msg.protocolId == ContacterRelationUpdateMessageId.ContacterAdd.getValue()) {
				if (contacter == null) {
					ReturnMessage2 serverResult = ContacterRequester.getInstance().requestContacterStatus(new int[] { toUserId });
					if (serverResult.isSuccess() && !((List<Contacter>) serverResult.body).isEmpty()) {
						contacter = ((List<Contacter>) serverResult.body).get(0);
						DaoFactory.getContacterDAO().saveOrUpdateContacter(contacter);
						DaoFactory.getContacterDAO().setMyContacter(contacter.userId, true);
						contacter.vip = true;
						putContacter(contacter.userId, contacter);
					} else {
						// 176 is returned when the server fails or returns no contacter for the
						// ID.
						result.errorCode = 176;
					}

				} else {
					contacter.vip = true;
					DaoFactory.getContacterDAO().setMyContacter(contacter.userId, true);
					putContacter(toUserId, contacter);
					result.errorCode = 0;
				}
			} else if (msg.protocolId == ContacterRelationUpdateMessageId.ContacterDel.getValue()) {
				// A delete for a contacter not found locally leaves result untouched.
				if (contacter != null) {
					contacter.vip = false;
					DaoFactory.getContacterDAO().setMyContacter(contacter.userId, false);
					removeContacter(contacter.userId);
					result.errorCode = 0;
				}
			}
		} else if (toUserId == myUserId) {
			// Same handling as the branch above, keyed on the sender.
			contacter = getContacterFromLocal(fromUserId);
			if (msg.protocolId == ContacterRelationUpdateMessageId.ContacterAdd.getValue()) {
				if (contacter == null) {
					ReturnMessage2 serverResult = ContacterRequester.getInstance().requestContacterStatus(new int[] { fromUserId });
					if (serverResult.isSuccess() && !((List<Contacter>) serverResult.body).isEmpty()) {
						contacter = ((List<Contacter>) serverResult.body).get(0);
						DaoFactory.getContacterDAO().saveOrUpdateContacter(contacter);
						DaoFactory.getContacterDAO().setMyContacter(contacter.userId, true);
						contacter.vip = true;
						putContacter(contacter.userId, contacter);
					} else {
						result.errorCode = 176;
					}

				} else {
					contacter.vip = true;
					DaoFactory.getContacterDAO().setMyContacter(contacter.userId, true);
					putContacter(contacter.userId, contacter);
					result.errorCode = 0;
				}
			} else if (msg.protocolId == ContacterRelationUpdateMessageId.ContacterDel.getValue()) {
				if (contacter != null) {
					contacter.vip = false;
					DaoFactory.getContacterDAO().setMyContacter(contacter.userId, false);
					removeContacter(contacter.userId);
					result.errorCode = 0;
				}
			}
		}

		BroadcastUtil2.sendLocalBroadcast(new Intent("com.sellelor.uc.action.newContacter"));
		return result;
	}

	/**
	 * 处理名片更新
	 */
	public ReturnMessage2 processCardUpdate(Message msg) {
		// The message content must be a CardUpdateContent. A positive card version no newer than
		// the local updateTime skips the request. Example: version 50 with local updateTime 60
		// returns success at once; version 0 always refetches.
		ReturnMessage2 result0;

		if (msg == null) {
			LogUtil.e(TAG, "processContacterUpdateMsg->param of msg is null");
			return new ReturnMessage2(101);
		}

		CardUpdateContent content = (CardUpdateContent) msg.content;
		int userId = content.userId;
		int cardVersion = content.cardVersion;

		Contacter contacter = getContacterFromLocal(userId);
		if (cardVersion > 0 && contacter != null && contacter.updateTime >= cardVersion) {
			result0 = new ReturnMessage2(0);
		} else {
			// fetchContacters already saves to the database and cache; an empty list is returned
			// without a broadcast.
			result0 = fetchContacters(new int[] { userId });
			if (result0.isSuccess()) {
				int myUserId = SessionManager2.getInstance().getUserId();
				List<Contacter> list = (List<Contacter>) result0.body;
				if(list.size() <= 0){
					return result0;
				}

				contacter = list.get(0);
				
				// The logged-in user's own card also refreshes the session's current user.
				if (userId == myUserId) {
					SessionManager2.getInstance().getCurrentUser().updateFrom(contacter);
				}

				putContacter(userId, contacter);
				BroadcastUtil2.sendCardUpdateBroadcast(contacter);
			}
		}

		return result0;
	}

	/**
	 * 构建联系人姓名摘要
	 */
	public static String buildNameSummary(List<Contacter> contacterList) {
		// Null gives an empty string.
		if (contacterList == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		int maxAppErrorNumber = 4;
		Contacter contacter;
		String seperator = "";
		int count = 0;
		for (int i = 0; i < contacterList.size(); i++) {
			contacter = contacterList.get(i);
			// Names that are null or 25 characters or longer are skipped, and at most 4 names are
			// taken. Example: six contacters where the second name is 30 characters long give
			// names 1, 3, 4 and 5.
			if (contacter.realName == null || contacter.realName.length() >= 25) {
				continue;
			}
			if (count < maxAppErrorNumber) {
				sb.append(contacter.realName).append(seperator);
				count++;
			} else {
				break;
			}
		}

		if (sb.length() >= 1) {
			sb = new StringBuilder(sb.substring(0, sb.length() - 1));
		}

		return sb.toString();
	}

	public ReturnMessage2 getEcosystemList(long orgId, final int onlyCurrent) {
		ReturnMessage2 result;

		// Negative IDs give 101; otherwise the server reply is returned uncached.
		if (orgId < 0) {
			LogUtil.e(TAG, "getEcosystemList->param of orgId less than 0");
			return new ReturnMessage2(101);
		}

		result = ContacterRequester.getInstance().requestEcologyMembers(orgId, onlyCurrent);

		return result;
	}

	/**
	 * 根据联系人ID数组，返回联系人列表
	 */
	public ReturnMessage2 getContacters(int[] userIds) {
		// A null or empty array gives 101.
		ReturnMessage2 result;

		if (userIds != null && userIds.length > 0) {
			result = DaoFactory.getContacterDAO().queryContactersByUserIds(userIds);
			// 数据库返回数据个数比请求少，则从服务取
			if (!result.isSuccess() || ((List<Contacter>) result.body).size() < userIds.length) {
				result = fetchContacters(userIds);
			}
		} else {
			result = new ReturnMessage2(101);
		}

		return result;
	}

	/**
	 * 屏蔽联系人列表中的蒙板人员
	 * @param result 含有原始联系人列表的ReturnMessage2
	 * @return 返回含有新联系人列表的ReturnMessage2
	 */
	private ReturnMessage2 removeHiddenContacters(ReturnMessage2 result) {
		// Removes networkType 1 entries from the same list through its iterator, so that list must
		// support removal. Failed or empty results pass through unchanged.
		if (result.isSuccess() && result.body != null) {
			List<Contacter> contacterList = (List<Contacter>) result.body;
			Iterator<Contacter> it = contacterList.iterator();
			while (it.hasNext()) {
				Contacter contacter = it.next();
				if (contacter.networkType == 1) {
					it.remove();
				}
			}
			result.body = contacterList;
		}

		return result;
	}


	/**
	 * Same memory, database, server chain as getDisplayNameWithFallback, but returns the whole
	 * contacter and always tries those steps. The server step waits for the reply, hence the
	 * worker-thread annotation.
	 */
	@Nullable
	@WorkerThread
	public Contacter getContacterBlocking(int userId) {
        Contacter contacter = getContacterFromLocal(userId);
        if (contacter == null) {
            int[] intArray = { userId };
            ReturnMessage2 result = fetchContactersWithMode(intArray, 1);
            if (result.isSuccess()) {
                List<Contacter> list = (List<Contacter>) result.body;
                if (list != null && list.size() > 0) {
                    contacter = list.get(0);
                }
            }
        }

        return contacter;
	}

}
