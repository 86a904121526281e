package com.sellelor.tudousdk.ui.common

import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView

/**
 * A generic ViewHolder that works with a ViewDataBinding.
 * @param <T> The type of the ViewDataBinding.
 * @property binding ViewDataBinding
 */
class DataBoundViewHolder<T: ViewDataBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root)
