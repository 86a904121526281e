/*
 * Shows popups anchored to a view: two list menus and a prompt with a title and two buttons. Each
 * call builds a new PopupWindow with wrap-content size, a transparent background, outside touch
 * and focus, then inflates its layout. It measures the content with makeDropDownMeasureSpec so the
 * size is known before showing, and shows it as a drop-down from the anchor. In the menus, a tap
 * dismisses the popup and passes the chosen string to the result listener. A global layout
 * listener on the anchor closes the menu when the anchor relayouts, and it is removed when it
 * fires or when the popup is dismissed.
 */
package com.sellelor.common.baselib.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.sellelor.common.baselib.R

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 描述：PopupWindow帮助类
 */
object PopupWindowHelper {

    /**
     * 显示PopupWindow菜单
     * @param context 上下文
     * @param menus 菜单项
     * @param resultListener 结果数据返回监听
     * @param anchor 参考点
     * @param xOffset x偏移
     * @param yOffset y偏移
     */
    fun showMenu(context: Context, menus: List<String>, resultListener: IDialogResultListener<String>, anchor: View, xOffset: Int? = 0, yOffset: Int? = 0) {
        val popupWindow = PopupWindow(context)
        popupWindow.width = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        // A background drawable is set so that, on older Android versions, touches outside the
        // popup dismiss it; transparency keeps the layout's own look.
        popupWindow.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.bl_transparent)))
        popupWindow.isOutsideTouchable = true
        // Focus lets the popup take key events, so Back dismisses it.
        popupWindow.isFocusable = true
        val contentView = LayoutInflater.from(context).inflate(R.layout.bl_popupwindow_menu, null)
        popupWindow.contentView = contentView

        val rvMenus = contentView.findViewById<View>(R.id.menus)
        /**
         * 列表项容器
         */
        val items = Items()
        val menuAdapter = MultiTypeAdapter(items)
        if (rvMenus is RecyclerView) {
            rvMenus.layoutManager = LinearLayoutManager(context)
            rvMenus.adapter = menuAdapter
        }
        // 注册ItemViewBinder,设置响应事件
        menuAdapter.register(String::class.java, MenuViewBinder(object : MenuViewBinder.OnItemClickListener {
            override fun onItemClick(menu: String) {
                // The popup is dismissed before the result is delivered, which also runs the
                // dismiss listener that removes the anchor's layout listener.
                popupWindow.dismiss()
                resultListener.onDataResult(menu)
            }
        }))
        menuAdapter.items = menus
        menuAdapter.notifyDataSetChanged()

        // A null offset is treated the same as 0.
        val dropDownHorizontalOffset = xOffset ?: 0
        val dropDownVerticalOffset = yOffset ?: 0

        // The popup is not shown yet, so measuredWidth would otherwise still be 0. WRAP_CONTENT
        // becomes an UNSPECIFIED spec, letting the list take its natural size.
        contentView.measure(makeDropDownMeasureSpec(popupWindow.width), makeDropDownMeasureSpec(popupWindow.height))
        // This right-aligns the menu with the anchor. For example, an anchor 300 px wide with a
        // 200 px menu gives xoff 100, and an xOffset of 10 then gives offsetX 110.
        val xoff = anchor.width - popupWindow.contentView.measuredWidth
        val offsetX = xoff + dropDownHorizontalOffset
        // showAsDropDown places the popup below the anchor by default; shifting it up by the
        // anchor height (e.g. -120 for a 120 px anchor) puts its top at the anchor's top.
        val offsetY = -anchor.height + dropDownVerticalOffset
        // 参考点布局变化时关闭弹窗
        val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                popupWindow.dismiss()
                // The listener removes itself, so only the first layout change triggers a
                // dismissal.
                anchor.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
        anchor.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        popupWindow.showAsDropDown(anchor, offsetX, offsetY)
        // This removes the layout listener on any kind of dismissal (item tap, outside touch,
        // Back), so it does not outlive the popup.
        popupWindow.setOnDismissListener { anchor.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener) }
    }

    /**
     * 显示PopupWindow自定义菜单
     * @param context 上下文
     * @param menus 菜单项
     * @param resultListener 结果数据返回监听
     * @param anchor 参考点
     * @param xOffset x偏移
     * @param yOffset y偏移
     */
    fun showCustomMenu(context: Context, menus: List<Menu>, resultListener: IDialogResultListener<String>, anchor: View, xOffset: Int? = 0, yOffset: Int? = 0) {
        val popupWindow = PopupWindow(context)
        popupWindow.width = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.bl_transparent)))
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        val contentView = LayoutInflater.from(context).inflate(R.layout.bl_popupwindow_menu, null)
        popupWindow.contentView = contentView

        val rvMenus = contentView.findViewById<View>(R.id.menus)
        /**
         * 列表项容器
         */
        val items = Items()
        val menuAdapter = MultiTypeAdapter(items)
        if (rvMenus is RecyclerView) {
            rvMenus.layoutManager = LinearLayoutManager(context)
            rvMenus.adapter = menuAdapter
        }
        // 注册ItemViewBinder,设置响应事件
        menuAdapter.register(Menu::class.java, CustomMenuViewBinder(object : CustomMenuViewBinder.OnItemClickListener {
            override fun onItemClick(menu: String) {
                popupWindow.dismiss()
                resultListener.onDataResult(menu)
            }
        }))
        menuAdapter.items = menus
        menuAdapter.notifyDataSetChanged()

        val dropDownHorizontalOffset = xOffset ?: 0
        val dropDownVerticalOffset = yOffset ?: 0

        // The same measuring and right-aligned offset math as in showMenu applies here, with Menu
        // entries bound by CustomMenuViewBinder.
        contentView.measure(makeDropDownMeasureSpec(popupWindow.width), makeDropDownMeasureSpec(popupWindow.height))
        val xoff = anchor.width - popupWindow.contentView.measuredWidth
        val offsetX = xoff + dropDownHorizontalOffset
        val offsetY = -anchor.height + dropDownVerticalOffset
        // 参考点布局变化时关闭弹窗
        val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                popupWindow.dismiss()
                anchor.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
        anchor.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        popupWindow.showAsDropDown(anchor, offsetX, offsetY)
        popupWindow.setOnDismissListener { anchor.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener) }
    }

    /***
     * 显示菜单提示框
     * @param context 上下文
     * @param anchor 参考点
     * @param title 标题
     * @param cancelText 取消文本
     * @param confirmText 确定文本
     * @param cancelListener 取消按钮监听器
     * @param confirmListener 确定按钮监听器
     */
    fun showPointerWindow(context: Context, anchor: View, title: String? = null, cancelText: String? = null, confirmText: String? = null
                                  , cancelListener: OnPopupWindowCancelListener? = null, confirmListener: OnPopupWindowConfirmListener? = null): PopupWindow {
        val popupWindow = PopupWindow(context)
        popupWindow.width = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.bl_transparent)))
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        val contentView = LayoutInflater.from(context).inflate(R.layout.bl_widget_show_pointer_window, null)
        popupWindow.contentView = contentView

        // Safe casts mean a view that is missing or not a TextView is skipped instead of throwing.
        val tvTitle = contentView.findViewById<View>(R.id.tv_title) as? TextView
        val btnCancel = contentView.findViewById<View>(R.id.btn_cancel) as? TextView
        val btnOk = contentView.findViewById<View>(R.id.btn_ok) as? TextView
        // A null title or button text is assigned as is, so that TextView shows no text.
        tvTitle?.text = title
        btnCancel?.let {
            btnCancel.text = cancelText
            btnCancel.setOnClickListener {
                // Each button dismisses the popup first, then calls its listener if one was given;
                // without a listener, the tap only closes the popup.
                popupWindow.dismiss()
                cancelListener?.onCancel()
            }
        }
        btnOk?.let {
            btnOk.text = confirmText
            btnOk.setOnClickListener {
                popupWindow.dismiss()
                confirmListener?.onConfirm()
            }
        }
        contentView.measure(makeDropDownMeasureSpec(popupWindow.width), makeDropDownMeasureSpec(popupWindow.height))
        // Unlike the menus, this prompt sits directly below the anchor with no offset and has no
        // anchor layout listener. The window is returned so the caller can dismiss it.
        popupWindow.showAsDropDown(anchor, 0, 0)
        return popupWindow
    }

    /**
     * This converts a LayoutParams size into a MeasureSpec. WRAP_CONTENT becomes UNSPECIFIED,
     * where the size part is ignored; any other value becomes EXACTLY that size, e.g. 400 gives
     * EXACTLY 400.
     */
    private fun makeDropDownMeasureSpec(measureSpec: Int): Int {
        val mode: Int
        mode = if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View.MeasureSpec.UNSPECIFIED
        } else {
            View.MeasureSpec.EXACTLY
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode)
    }

    /**
     * This result interface is generic, but both menu functions use it with String and pass the
     * tapped entry's text.
     */
    interface IDialogResultListener<T> {
        /**
         * 返回弹框操作结果数据
         * @param result 结果数据
         */
        fun onDataResult(result: T)
    }

    /**
     * 菜单提示框取消按钮监听器
     */
    interface OnPopupWindowCancelListener {
        /**
         * It is called after the prompt has been dismissed by the cancel button.
         */
        fun onCancel()
    }

    /**
     * 菜单提示框确定按钮监听器
     */
    interface OnPopupWindowConfirmListener {
        /**
         * It is called after the prompt has been dismissed by the confirm button.
         */
        fun onConfirm()
    }
}
