package com.quatatec.earnsdk.ui.viewmodel

import androidx.lifecycle.ViewModel

/** The WeChat login page keeps no state of its own: the login runs through LoginHelper. */
class WeChatViewModel : ViewModel()
