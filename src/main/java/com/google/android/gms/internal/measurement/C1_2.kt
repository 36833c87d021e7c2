package com.google.android.gms.internal.measurement

import java.io.File

object C1_2 {
    fun v(directory: File) {
        directory.mkdirs()
    }
}
