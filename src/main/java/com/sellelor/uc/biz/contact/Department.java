/*
 * Describes one department node, linked to its parent through parentId and carrying its head
 * counts. equals and hashCode use deptId alone, so two instances with the same id can stand in for
 * each other in hash sets and maps whatever their other fields hold.
 */
package com.sellelor.uc.biz.contact;

import java.io.Serializable;

public class Department implements Serializable {
    private static final long serialVersionUID = -2390679588086111681L;

    /** id */
    public long deptId;

    /** 部门名称 */
    public String deptName;

    /** 父ID */
    public long parentId;

    /** 更新时间 */
    public long updateTime;

    /** 部门人数 */
    public int totalNum;

    /** 部门员工数 */
    public int staffNum;

    /** 部门在线人数 */
    public int onlineNum;

    /** 是否为我的部门 */
    public boolean isMyDept;

    /** 是否boss部门 */
    public boolean isBoss;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The sum 31 + deptId is computed as a long and then cast to int, which keeps its low 32
        // bits; deptId 5 gives 36.
        result = (int)(prime * result + deptId);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact classes, so a subclass instance never equals a plain Department.
        if (getClass() != obj.getClass())
            return false;
        Department other = (Department)obj;
        if (deptId != other.deptId)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "Department{" + "deptID=" + deptId + ", deptName='" + deptName + '\'' + ", parentID=" + parentId
                + ", totalNum=" + totalNum + ", staffNum=" + staffNum + ", onlineNum=" + onlineNum + ", isMyDept="
                + isMyDept + ", isBoss=" + isBoss + '}';
    }
}
