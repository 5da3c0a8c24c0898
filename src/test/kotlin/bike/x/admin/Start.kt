package bike.x.admin

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (not a test; see README): starts the backend stand-in, launches MainActivity under
 * Robolectric, prints the texts on screen and saves a picture of it to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start : AppTest() {
    /**
     * NATIVE graphics mode lets draw produce real pixels for the picture.
     */
    @Test
    fun start() {
        val screen = AppScreen()
        screen.waitFor("Login")
        println("Screen texts: ${screen.texts()}")
        val view = screen.activity.window.decorView
        // createBitmap throws on a zero size, so the view must be laid out; waiting for Login
        // ensures that.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/screen.png")
    }
}
