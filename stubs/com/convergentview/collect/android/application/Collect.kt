// Stand-in for the host app's Application: only what the caregiver screen and its test call.
package com.convergentview.collect.android.application

import android.app.Application

class Collect : Application() {

    private var formController: FormController? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun getFormController(): FormController? = formController

    // In the host app, its form screen sets this once a form is loaded.
    fun setFormController(controller: FormController) {
        formController = controller
    }

    companion object {
        private lateinit var instance: Collect

        @JvmStatic
        fun getInstance(): Collect = instance
    }
}
