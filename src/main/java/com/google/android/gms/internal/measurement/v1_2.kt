package com.google.android.gms.internal.measurement

object v1_2 {
    fun B(throwable: Throwable): String {
        return throwable.stackTraceToString()
    }
}
