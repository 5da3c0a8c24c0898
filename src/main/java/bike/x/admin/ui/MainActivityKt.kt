@file:JvmName("MainActivityKt")

package bike.x.admin.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.google.accompanist.themeadapter.material.MdcTheme

@Composable
@Preview
fun DefaultPreview() {
    MdcTheme {
    }
}
