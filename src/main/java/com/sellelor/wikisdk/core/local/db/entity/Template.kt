/*
 * Serves as both the Room row and the Gson shape for one template. Every field is a plain value
 * with a default, and toString is the only behavior the class adds.
 */
package com.sellelor.wikisdk.core.local.db.entity

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 *
 * 模板总表
 *
 */
@Entity
@Keep
class Template {

    @PrimaryKey
    var template_id: Long = 0     //模板id
    /**
     * Gson reads this field from is_default, but with no ColumnInfo the Room column keeps the name
     * default_type.
     */
    @SerializedName("is_default")
    var default_type: Int = 0     //是否是默认模板
    var owner_type: Int = 0       //所有者类型
    var category_id: Long = 0     //模板类别id
    var title: String? = null     //名称
    var thumb: String? = null     //缩略图
    var content: String? = null   //正文
    var author_user_id: Long = 0  //作者id
    var created_at: Long = 0      //创建日期

    override fun toString(): String {
        return "Template(template_id=$template_id, default_type=$default_type, owner_type=$owner_type, category_id=$category_id, title=$title, thumb=$thumb, content=$content, author_user_id=$author_user_id, created_at=$created_at)"
    }

}
