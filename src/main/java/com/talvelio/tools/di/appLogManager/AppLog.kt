package com.talvelio.tools.di.appLogManager

import com.google.gson.annotations.SerializedName
import com.talvelio.data.models.GrayLogModel

class AppLog {

    @SerializedName("logQueues")
    var logQueues: MutableList<GrayLogModel> = mutableListOf()
        set(value) {
            field = value
            onChange?.invoke()
        }

    constructor()

    constructor(onChange: () -> Unit) : this() {
        setOnChange(onChange)
    }

    companion object {
        @Transient
        private var onChange: (() -> Unit)? = null

        fun setOnChange(onChange: () -> Unit) {
            this.onChange = onChange
        }
    }
}
