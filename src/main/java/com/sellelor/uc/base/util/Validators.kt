package com.sellelor.uc.base.util

/** Whether the text is an e-mail address, as CollectionUtil checks it. */
val String.isEmail: Boolean
    get() = CollectionUtil.isEmail(this)

/** Whether the text is a phone number, as CollectionUtil checks it. */
val String.isPhone: Boolean
    get() = CollectionUtil.isPhone(this)
