package com.quatatec.earnsdk.kotlinhttp.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Template activity of the Kotlin screens: creates [viewModel] from [providerVMClass], sets the
 * layout of [getLayoutId], then calls [initView] and [initData].
 */
abstract class BaseViewModelActivity<VM : ViewModel> : AppCompatActivity() {

    lateinit var viewModel: VM

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun providerVMClass(): Class<VM>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(providerVMClass())
        setContentView(getLayoutId())
        initView()
        initData()
    }
}
