/*
 * Turns a captured photo into model input for TensorFlow Lite and turns the raw output buffers
 * back into JSON. run decodes the photo, opens an interpreter on the model file, has imageInput
 * pack the pixels in the layout and type the first input tensor declares, runs inference, then
 * reads each output buffer by its tensor's element type. The interpreter is opened and closed
 * within each call, so no model state is kept between runs.
 */
package dev.fenleto.audit.data.edge.runtime

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import org.tensorflow.lite.DataType
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.Tensor

/**
 * TensorFlow Lite runtime: runs the bundle's model file on the photo.
 *
 * The photo is scaled to the first input tensor's `[1, height, width, channels]` shape (float
 * models get pixels normalised to 0..1, quantised ones the raw 0..255 bytes). Each output tensor
 * is returned under its name (or `output_<i>`) as a flat array of numbers, with `latency_ms`.
 */
class TfliteRuntime @Inject constructor(
    @ApplicationContext private val context: Context,
) : BundleRuntime {

    override suspend fun run(
        modelFile: File,
        photoFile: File,
        manifest: JsonObject,
    ): JsonObject = withContext(Dispatchers.Default) {
        // Taken before decoding and model loading, so latency_ms covers decode, load, inference
        // and reading out, not only inference.
        val started = System.currentTimeMillis()
        val photo = BitmapFactory.decodeFile(photoFile.absolutePath)
            ?: error("Could not decode photo: ${photoFile.absolutePath}")
        // use closes the interpreter and frees its native memory even when inference or reading an
        // output throws.
        Interpreter(modelFile).use { interpreter ->
            val input = imageInput(photo, interpreter.getInputTensor(0))
            // One direct buffer per output index, sized from that tensor's byte count and in
            // native byte order, which is the layout the interpreter writes into; the map keys are
            // the output indices.
            val outputs = (0 until interpreter.outputTensorCount).associateWith { i ->
                ByteBuffer.allocateDirect(interpreter.getOutputTensor(i).numBytes())
                    .order(ByteOrder.nativeOrder())
            }
            interpreter.runForMultipleInputsOutputs(arrayOf<Any>(input), outputs)

            buildJsonObject {
                for ((i, buffer) in outputs) {
                    val tensor = interpreter.getOutputTensor(i)
                    // Writing leaves the buffer's position at its end, so without rewinding every
                    // read would run past the data.
                    buffer.rewind()
                    putJsonArray(tensor.name()?.takeIf { it.isNotEmpty() } ?: "output_$i") {
                        repeat(tensor.numElements()) {
                            when (tensor.dataType()) {
                                DataType.FLOAT32 -> add(buffer.float)
                                DataType.INT32 -> add(buffer.int)
                                DataType.INT64 -> add(buffer.long)
                                // Kotlin bytes are signed, so masking with 0xFF turns byte -1 into
                                // 255 rather than -1.
                                DataType.UINT8 -> add(buffer.get().toInt() and 0xFF)
                                DataType.INT8 -> add(buffer.get().toInt())
                                else -> error("unsupported output type ${tensor.dataType()}")
                            }
                        }
                    }
                }
                put("latency_ms", System.currentTimeMillis() - started)
            }
        }
    }

    /** Photo scaled to the tensor's height and width, one value per channel (1 = grey, else RGB). */
    private fun imageInput(photo: Bitmap, tensor: Tensor): ByteBuffer {
        val shape = tensor.shape()
        require(shape.size == 4) { "expected a [1, h, w, c] image input, got ${shape.contentToString()}" }
        val (height, width, channels) = Triple(shape[1], shape[2], shape[3])
        val pixels = IntArray(width * height)
        Bitmap.createScaledBitmap(photo, width, height, true)
            .getPixels(pixels, 0, width, 0, 0, width, height)
        val buffer = ByteBuffer.allocateDirect(tensor.numBytes()).order(ByteOrder.nativeOrder())
        for (pixel in pixels) {
            val rgb = intArrayOf(Color.red(pixel), Color.green(pixel), Color.blue(pixel))
            // Grey is the plain mean of the three channels, e.g. (30, 60, 90) gives 60; with more
            // than three channels the index wraps, so a fourth channel repeats red.
            val values = if (channels == 1) intArrayOf(rgb.sum() / 3) else rgb
            for (c in 0 until channels) {
                val v = values[c % values.size]
                when (tensor.dataType()) {
                    DataType.FLOAT32 -> buffer.putFloat(v / 255f)
                    DataType.UINT8 -> buffer.put(v.toByte())
                    // INT8 models get values shifted into -128..127, e.g. 0 becomes -128 and 255
                    // becomes 127.
                    DataType.INT8 -> buffer.put((v - 128).toByte())
                    else -> error("unsupported input type ${tensor.dataType()}")
                }
            }
        }
        // Resets the position to zero so the interpreter reads from the first value written.
        buffer.rewind()
        return buffer
    }
}
