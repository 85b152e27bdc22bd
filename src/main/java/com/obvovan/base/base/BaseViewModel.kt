/*
 * The shared base for view models that the request helpers extend.
 */
package com.obvovan.base.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class BaseViewModel(application: Application) : AndroidViewModel(application)
