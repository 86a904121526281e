/*
 * Holds the result of a login call as immutable Kotlin data classes: an envelope with a status
 * code, request id and timestamp wraps an optional list of per-session entries. Each entry nests a
 * user profile, groups of server domains and URLs, and site, password, group, navigation,
 * advertising, meeting and app settings. The types only carry values, with no logic of their own.
 * Equality, copying and string output come from the members Kotlin generates for data classes.
 */
package com.sellelor.tudousdk.api

/**
 * Property names keep snake_case forms such as request_id. Generated copy parameters and toString
 * output use these names, so renaming a property changes those generated members too.
 */
data class LoginResponse(
    val code: Int,
    val request_id: String,
    val timestamp: Long,
    val data: List<DataBean>?
) {

    /**
     * user_id here is a Long, while ProfileBean.user_id is an Int, so comparing the two needs a
     * conversion.
     */
    data class DataBean(
        val user_id: Long,
        val site_id: Int,
        val res_id: Int,
        val session_id: String,
        val last_kick_time: Int,
        val profile: ProfileBean,
        val ucas: UcasBean,
        val ucas_https: Ucas_httpsBean,
        val fs: FsBean,
        val logserver: List<Any>,
        val relayserver: RelayserverBean,
        val todotaskserver: TodotaskserverBean,
        val emojiserver: EmojiserverBean,
        val download_boot_page: String,
        val box_brief_url: String,
        val hardware_video_ip_list: List<String>,
        val bbs_config: Bbs_configBean,
        val upgradeserver: UpgradeserverBean,
        val pwd_rules: Pwd_rulesBean,
        val site_config: Site_configBean,
        val nav_list: List<Nav_listBean>,
        val group_config: Group_configBean,
        val pbx: String,
        val fs_config: String,
        val ad_config: Ad_configBean,
        val app_config: List<App_configBean>,
        val meetingmanager: MeetingmanagerBean
    ) {

        /**
         * Flags such as force_change_pwd and is_ldap are stored as Int rather than Boolean.
         * last_login_time is a Long while last_logout_time is a String, so the two cannot be
         * compared directly.
         */
        data class ProfileBean(
            val account_status: Int,
            val avatar: String,
            val card_version: Long,
            val company_type: Int,
            val customer_code: String,
            val department: String,
            val department_id: Int,
            val display_name: String,
            val email: String,
            val first_name: String,
            val fix_tel: String,
            val force_change_pwd: Int,
            val is_allow_change_pwd: Int,
            val is_ecology: Int,
            val is_first_login: Int,
            val is_ldap: Int,
            val last_login_time: Long,
            val last_logout_time: String,
            val last_name: String,
            val middle_name: String,
            val mobile: String,
            val name_pinyin: String,
            val org_ids: String,
            val org_node_code: String,
            val pbx_code: String,
            val personal_sign: String,
            val position: String,
            val pwd_expired_days: Int,
            val sex: Int,
            val site_id: Int,
            val user_account: String,
            val user_id: Int,
            val user_key: String
        )

        data class UcasBean(
            val domain: String,
            val cname: String,
            val ip: String,
            val token: String
        )

        /**
         * Has the same four fields as UcasBean but is a distinct type, so a value of one cannot be
         * passed as the other, and the generated equals never reports them equal even when every
         * field matches.
         */
        data class Ucas_httpsBean(
            val domain: String,
            val cname: String,
            val ip: String,
            val token: String
        )

        data class FsBean(
            val domain: String
        )

        data class RelayserverBean(
            val domain: String
        )

        data class TodotaskserverBean(
            val domain: String
        )

        data class EmojiserverBean(
            val domain: String
        )

        data class Bbs_configBean(
            val http_domain: String,
            val https_domain: String
        )

        data class UpgradeserverBean(
            val upgradeserver_url: String,
            val package_info_url: String,
            val package_download_url: String,
            val ios_download_url: String,
            val andriod_download_url: String,
            val pc_download_url: String
        )

        data class Pwd_rulesBean(
            val pwd_exprised_days: Int,
            val pwd_memory: Int,
            val pwd_complex: Int
        )

        /**
         * Property names mix snake_case and camelCase. visable is the only list, login_name_suffix
         * the only String, and every other setting is an Int.
         */
        data class Site_configBean(
            val cloud_disk_type: Int,
            val isSeegle: Int,
            val is_allow_change_pwd: Int,
            val is_use_suffix: Int,
            val login_name_suffix: String,
            val pbx_status: Int,
            val remote_assistant: Int,
            val siteResetPwd: Int,
            val visable: List<String>,
            val conferenceType: Int
        )

        data class Nav_listBean(
            val id: Int,
            val level: Int,
            val name: String,
            val type: String,
            val index: Int,
            val havechild: Int,
            val child: List<Any>
        )

        /**
         * Wraps a single DefaultBean under the property name default, adding one level of nesting
         * before the group and member counts can be read.
         */
        data class Group_configBean(
            val default: DefaultBean
        ) {
            data class DefaultBean(
                val group_count: Int,
                val member_count: Int,
                val small_member_count: Int
            )
        }

        data class Ad_configBean(
            val pc_img_url: String,
            val mobile_img_url: String,
            val ad_url: String
        )

        /**
         * site_id appears here, in DataBean and in ProfileBean. Nothing in these types keeps the
         * copies consistent.
         */
        data class App_configBean(
            val app_name: String,
            val app_id: Int,
            val site_id: Int
        )

        data class MeetingmanagerBean(
            val role: Int,
            val url: String,
            val mobileUrl: String
        )
    }
}
