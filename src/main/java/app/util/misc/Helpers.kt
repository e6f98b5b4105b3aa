/*
 * Collects stateless top-level helpers that concatenate strings and numbers, forward values to
 * library calls, and evaluate small arithmetic formulas. Every helper that takes a StringBuilder
 * appends to it in place, so the caller's text keeps growing across calls. Several helpers instead
 * return a new builder, which the caller can pass to the next call of the same kind. Some helpers
 * consume their arguments: matToVectors releases both Mats and readBinderWrapper recycles its
 * Parcel. The JvmName annotation gives Java callers one Helpers class, and the file-wide
 * suppressions let functions such as dequeIndex and appendExceptionLabel reach internal library
 * members.
 */
@file:JvmName("Helpers")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.util.misc

import android.graphics.Canvas
import android.graphics.PointF
import android.os.Parcel
import android.util.Log
import androidx.camera.core.impl.SurfaceCombination
import androidx.camera.core.impl.SurfaceConfig
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsLogger
import app.face.geom.FaceUtils
import app.media.ConfigUrlBuilder
import app.sticker.landmark.FaceStickerRenderer
import com.alibaba.fastjson.asm.MethodWriter
import com.alibaba.fastjson.parser.JSONLexerBase
import com.alibaba.fastjson.parser.deserializer.ASMDeserializerFactory
import com.android.billingclient.api.BillingResult
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.internal.ads.zzdw
import com.google.android.gms.internal.mlkit_common.zzbe
import com.google.android.gms.internal.mlkit_vision_common.zzad
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzbz
import com.google.android.gms.measurement.internal.zzgk
import com.google.firebase.encoders.FieldDescriptor
import com.googlecode.mp4parser.RequiresParseDetailAspect
import com.googlecode.mp4parser.h264.read.CAVLCReader
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.Hashtable
import java.util.LinkedHashMap
import kotlin.KotlinNothingValueException
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed
import kotlinx.coroutines.flow.noImpl
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.asn1.ASN1TaggedObject
import org.bouncycastle.asn1.DERObjectIdentifier
import org.bouncycastle.crypto.CipherParameters
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.jce.provider.symmetric.AES
import org.mp4parser.aspectj.lang.JoinPoint
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.utils.Converters

/**
 * Reads one byte and hands it to block as an unsigned value, so the signed byte -1 arrives as 255.
 * An index outside the array throws before block runs.
 */
fun <R> applyToUByte(array: ByteArray, index: Int, block: (UByte) -> R): R
{
    return block(array[index].toUByte())
}

/**
 * The map key is the builder's whole text after oid is appended, so any text already in the
 * builder becomes part of the key. The returned builder is new and starts with prefix, so it can
 * be the builder for the next call.
 */
fun appendMapping(
    builder: StringBuilder,
    oid: ASN1ObjectIdentifier,
    map: AES.Mappings,
    mapping: String,
    prefix: String
): StringBuilder
{
    builder.append(oid)
    map.put(builder.toString(), mapping)
    return StringBuilder().append(prefix)
}

/**
 * Reinterprets the signed Int bit pattern: -1 arrives in block as 4294967295u.
 */
fun <R> applyToUInt(array: IntArray, index: Int, block: (UInt) -> R): R
{
    return block(array[index].toUInt())
}

/**
 * Maps a value back by undoing a density scale: base 10, scale 4, densityMul 2 and yOffset 5 give
 * 5 - 6 / 2 = 2. A zero densityMul yields an infinite or NaN result rather than an exception.
 */
fun reverseScaleOffset(base: Float, scale: Float, densityMul: Float, yOffset: Float): Float
{
    return yOffset - (base - scale) / densityMul
}

/**
 * The same bit reinterpretation as applyToUInt, widened to 64 bits, so -1L arrives as
 * ULong.MAX_VALUE.
 */
fun <R> applyToULong(array: LongArray, index: Int, block: (ULong) -> R): R
{
    return block(array[index].toULong())
}

/**
 * Stores two key/value pairs on the provider in order, prefix mapped to initialDigest and then
 * separator mapped to digest. The empty builder it returns lets the caller start the next key.
 */
fun putPair(
    bcProvider: BouncyCastleProvider,
    prefix: String,
    initialDigest: String,
    separator: String,
    digest: String
): StringBuilder
{
    bcProvider.put(prefix, initialDigest)
    bcProvider.put(separator, digest)
    return StringBuilder()
}

/**
 * -1 as a Short reaches block as 65535u.
 */
fun <R> applyToUShort(array: ShortArray, index: Int, block: (UShort) -> R): R
{
    return block(array[index].toUShort())
}

/**
 * The aspect's before advice runs on joinPoint before the builder seeded with prefix is created.
 */
fun traceBefore(joinPoint: JoinPoint, prefix: String): StringBuilder
{
    RequiresParseDetailAspect.aspectOf().before(joinPoint)
    return StringBuilder(prefix)
}

fun concatWithInt(first: Int, second: String, third: Int): String =
    StringBuilder().append(first).append(second).append(third).toString()

/**
 * ByteBuffer.order changes the source buffer's byte order in place. The float view shares the
 * buffer's content from its current position, so later writes through either one are visible in
 * the other.
 */
fun asNativeFloatBuffer(buffer: ByteBuffer): FloatBuffer =
    buffer.order(ByteOrder.nativeOrder()).asFloatBuffer()

fun appendHex(value: Int, builder: StringBuilder): String
{
    builder.append(Integer.toHexString(value))
    return builder.toString()
}

/**
 * Any earlier value under key is replaced by the new empty list. In an insertion-ordered
 * LinkedHashMap an existing key keeps its original position, and only a new key is added at the
 * end.
 */
fun putNewListInLinkedMap(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?>
{
    val list = ArrayList<Any?>()
    map[key] = list
    return list
}

fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder): String
{
    builder.append(view.exceptionLabel())
    return builder.toString()
}

/**
 * The same as putNewListInLinkedMap for any mutable map. The returned list is the same instance
 * that is stored, so adding to it fills the map entry.
 */
fun putNewList(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?>
{
    val list = ArrayList<Any?>()
    map[key] = list
    return list
}

fun appendClassName(type: Class<*>, builder: StringBuilder): String
{
    builder.append(type.name)
    return builder.toString()
}

// noImpl() is not public coroutines API; it always throws.
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun noImplException(): KotlinNothingValueException = noImpl()

/**
 * Uses Class.name, for example java.lang.String, with no "class " prefix.
 */
fun appendClassNameWith(type: Class<*>, builder: StringBuilder, suffix: String): String
{
    builder.append(type.name)
    builder.append(suffix)
    return builder.toString()
}

/**
 * The source offset is f * stride + triangleStart: with f 2, stride 9 and triangleStart 3, copying
 * starts at index 21. System.arraycopy throws IndexOutOfBoundsException if either range leaves its
 * array, and in that case the renderer call never runs.
 */
fun copyFloatsAndApply(
    f: Int,
    stride: Int,
    triangleStart: Int,
    triangleFloats: FloatArray,
    dest: FloatArray,
    destOffset: Int,
    floatCount: Int,
    faceRenderer: FaceStickerRenderer,
    points: FloatArray,
    pointOffset: Int,
    pointCount: Int
)
{
    System.arraycopy(
        triangleFloats, f * stride + triangleStart, dest, destOffset, floatCount
    )
    faceRenderer.denormalizePoints(points, pointOffset, pointCount)
}

/**
 * x is in radians. With amplitude 2 and baseline 1, x = π/2 gives 3.
 */
fun sinScaleOffset(x: Double, amplitude: Double, baseline: Double): Double =
    amplitude * kotlin.math.sin(x) + baseline

/**
 * Only saveCount is used; it unwinds the canvas to the state it had when that save count was
 * returned.
 */
fun restoreCanvasCount(startMarker: Int, c: Canvas, saveCount: Int, endMarker: Int)
{
    c.restoreToCount(saveCount)
}

fun appendException(e: Exception, bcProvider: StringBuilder): String =
    bcProvider.append(e.toString()).toString()

/**
 * Stores rgb boxed under prefix. Hashtable rejects null keys, and the non-null String parameter
 * guarantees the key is never null.
 */
fun putIntegerEntry(rgb: Int, hashTable: Hashtable<Any?, Any?>, prefix: String)
{
    hashTable[prefix] = rgb
}

fun appendObjectClassName(bcProvider: Any, initialDigest: StringBuilder): String =
    initialDigest.append(bcProvider.javaClass.name).toString()

// cancelConsumed() is not public coroutines API.
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun cancelConsumedChannel(extra: Int, channel: ReceiveChannel<*>, cause: Throwable?, flags: Int)
{
    channel.cancelConsumed(cause)
}

fun appendObjectClassNameWith(obj: Any, builder: StringBuilder, suffix: String): String =
    builder.append(obj.javaClass.name).append(suffix).toString()

/**
 * Multiplies before dividing: 2, 3 and 4 over 6 give 4. A zero d gives infinity or NaN, not an
 * exception.
 */
fun scaleProduct(a: Float, b: Float, c: Float, d: Float): Float = a * b * c / d

fun concatStringInt(prefix: String, suffix: Int): String = prefix + suffix

/**
 * logDebug, logInfo and logWarning differ only in the middle accessor of the chain (zzd, zzj,
 * zzk); the message goes to zza unchanged.
 */
fun logDebug(analytics: zzgk, message: String)
{
    analytics.zzay().zzd().zza(message)
}

/**
 * endOffset is added to the length, so a negative value trims the tail: "abcdef" with endOffset -1
 * and start 2 gives "cde". A start past the computed end throws StringIndexOutOfBoundsException.
 */
fun substringFrom(input: String, endOffset: Int, start: Int): String =
    input.substring(start, input.length + endOffset)

fun logInfo(analytics: zzgk, message: String)
{
    analytics.zzay().zzj().zza(message)
}

fun concatStringIntString(first: String, second: Int, third: String): String =
    first + second + third

fun logWarning(analytics: zzgk, message: String)
{
    analytics.zzay().zzk().zza(message)
}

fun concatMixed4(first: String, second: Int, third: String, fourth: Int): String =
    first + second + third + fourth

/**
 * The first argument to zze is extra; the second is code joined with name, so "E" and 4 give "E4".
 */
fun logAdsMessage(
    code: String,
    name: Int,
    extra: String
)
{
    zzdw.zze(extra, code + name)
}

fun concatMixed5(first: String, second: Int, third: String, fourth: Int, fifth: String): String =
    first + second + third + fourth + fifth

/**
 * The caller's builder keeps the appended requestCode after the log line is written.
 */
fun logInt(intent: StringBuilder, requestCode: Int, tag: String)
{
    intent.append(requestCode)
    Log.i(tag, intent.toString())
}

fun concatLong(first: String, second: Long): String =
    first + second

/**
 * Appends in the order s, marketStartForResult, requestCode, remaining, and returns nothing, so
 * the caller reads the builder afterwards.
 */
fun resultInt(
    stacktrace: StringBuilder,
    s: Int,
    marketStartForResult: String,
    requestCode: Int,
    remaining: String
)
{
    stacktrace.append(s).append(marketStartForResult).append(requestCode).append(remaining)
}

/**
 * The fragment is included through its toString.
 */
fun concatFragment(arg1: String, name: Fragment, arg3: String): String =
    arg1 + name + arg3

fun appendThree(
    stacktrace: StringBuilder,
    resultType: String,
    className: String,
    fileName: String
)
{
    stacktrace.append(resultType).append(className).append(fileName)
}

/**
 * Mirror of sinScaleOffset with the sine term subtracted: with amplitude 2 and baseline 1, x = π/2
 * gives -1.
 */
fun sinSubtract(x: Double, amplitude: Double, baseline: Double): Double =
    baseline - amplitude * kotlin.math.sin(x)

fun appendFourStrings(
    stacktrace: StringBuilder,
    resultType: String,
    className: String,
    fileName: String,
    methodName: String
)
{
    stacktrace.append(resultType).append(className).append(fileName).append(methodName)
}

/**
 * The exception is included through Throwable.toString, which is its class name followed by ": "
 * and the message when there is one.
 */
fun concatException(packageName: String, mainActivityName: IOException): String =
    packageName + mainActivityName

/**
 * As in appendMapping, the key is the builder's full accumulated text, but here nothing new is
 * returned and the builder keeps the identifier.
 */
fun putIdentifierEntry(
    builder: StringBuilder,
    parameterName: ASN1ObjectIdentifier,
    type: BouncyCastleProvider,
    call: String
)
{
    builder.append(parameterName)
    type.put(builder.toString(), call)
}

/**
 * Class.toString adds a "class " or "interface " prefix, unlike appendClassName, which uses the
 * bare name.
 */
fun concatClass(param: String, type: Class<*>): String =
    param + type

/**
 * Each Mat is converted into its list before it is released. Releasing first would free the native
 * data the converter reads, and neither Mat may be used after this call.
 */
fun matToVectors(
    mat1: Mat,
    m1: List<Mat>,
    mat2: Mat,
    m2: List<Mat>
)
{
    Converters.Mat_to_vector_Mat(mat1, m1)
    mat1.release()
    Converters.Mat_to_vector_Mat(mat2, m2)
    mat2.release()
}

/**
 * A null min is written as "null".
 */
fun concatObject(param: String, min: Any?): String =
    param + min

fun concatStrings(param: String, type: String): String =
    param + type

/**
 * A null arg2 becomes the text "null" before processUrl sees the combined string.
 */
fun encodeConcat(
    arg1: String,
    arg2: String?,
    processor: ConfigUrlBuilder
): String = processor.processUrl(arg1 + arg2)

/**
 * Reads the lexer character at the summed index i + init + i3.
 */
fun charAtSum(i: Int, init: Int, i3: Int, value: JSONLexerBase): Char =
    value.charAt(i + init + i3)

fun concat3(
    laneDigest: String,
    arg2: String,
    loginUser: String
): String = laneDigest + arg2 + loginUser

fun cosScaleOffset(x: Double, amplitude: Double, baseline: Double): Double =
    amplitude * kotlin.math.cos(x) + baseline

fun concat4(a: String, b: String, c: String, d: String): String =
    a + b + c + d

/**
 * max picks the larger of a and b before scaling: 2, 5, 3 and 0.5 give 7.5.
 */
fun maxScaleProduct(a: Float, b: Float, c: Float, d: Float): Float = max(a, b) * c * d

fun concat5(a: String, b: String, c: String, d: String, e: String): String =
    a + b + c + d + e

/**
 * The label passed to readBool is the three parts joined, such as "flag" + 0 + "x" = "flag0x".
 * IOException from the reader propagates.
 */
@Throws(IOException::class)
fun readBoolKey(
    pattern: String,
    laneOfInterest: Int,
    connectedComponent: String,
    builder: CAVLCReader
): Boolean = builder.readBool(pattern + laneOfInterest + connectedComponent)

/**
 * The event call and the return value are independent; only a to e are logged, and the result is
 * just f + g.
 */
fun logAndConcat(
    a: String,
    b: String,
    c: String,
    d: String,
    e: String,
    f: String,
    g: String
): String
{
    AnalyticsLogger.logEvent(a, b, c, d, e)
    return f + g
}

/**
 * The smoothing key is pattern followed by the lane number, so the same pattern with different
 * lanes gives separate keys.
 */
fun readFloatKey(
    pattern: String,
    laneOfInterest: Int,
    builder: FaceStickerRenderer,
    whiteValue: Float
): Float = builder.smoothAngle(pattern + laneOfInterest, whiteValue)

fun appendIntChar(
    receiver: StringBuilder,
    param: Int,
    blue: Char
): String
{
    return receiver.append(param).append(blue).toString()
}

/**
 * Builds the same key as readFloatKey and also passes otherValue to the threshold-aware smoothing
 * call.
 */
fun readFloatKeyWithIndex(
    pattern: String,
    laneOfInterest: Int,
    builder: FaceStickerRenderer,
    whiteValue: Float,
    otherValue: Int
): Float = builder.smoothValueWithThreshold(pattern + laneOfInterest, whiteValue, otherValue)

/**
 * Shifts x by scale, multiplies by offset, then adds addition: 10, 4, 2 and 1 give 13.
 */
fun scaleOffsetLinear(x: Float, scale: Float, offset: Float, addition: Float): Float =
    (x - scale) * offset + addition

fun sumInts(buildVersion: Int, value: Int, content: Int, laid: Int): Int =
    buildVersion+value+content+laid

fun appendIntString(
    builder: StringBuilder,
    paramK: Int,
    any: String
): String
{
    return builder.append(paramK).append(any).toString()
}

/**
 * Multiplication binds first: 3, 4, 5 and 6 give 23. Int overflow wraps silently.
 */
fun mulAddInts(value: Int, param: Int, value2: Int, value1: Int): Int = value * param + value2 + value1

/**
 * CvType.channels extracts the channel count from an OpenCV type code, so passing CvType.CV_8UC3
 * appends 3.
 */
fun appendChannels(
    builder: StringBuilder,
    prefix: Int,
    arg0: String,
    arg1: Int,
    arg2: String
): String
{
    return builder.append(prefix)
        .append(arg0)
        .append(CvType.channels(arg1))
        .append(arg2)
        .toString()
}

/**
 * Integer division truncates: 7 * 3 / 4 + 1 is 21 / 4 + 1 = 6. A zero offset throws
 * ArithmeticException.
 */
fun mulDivAddInts(
    value: Int,
    param: Int,
    offset: Int,
    value1: Int
): Int = value * param / offset + value1

fun appendLongChar(
    builder: java.lang.StringBuilder,
    suffix: Long,
    xOff: Char
): String
{
    return builder.append(suffix).append(xOff).toString()
}

/**
 * "ab".hashCode() is 3105, so hash 5 and hash2 2 give 6220. Int overflow wraps.
 */
fun hashTimes(
    name: String,
    hash: Int,
    hash2: Int
): Int = (name.hashCode() + hash) * hash2

fun appendLongString(
    builder: StringBuilder,
    id: Long,
    suffix: String
): String = builder.append(id).append(suffix).toString()

@Throws(IOException::class)
fun readUeKey(
    pattern: String,
    laneOfInterest: Int,
    connectedComponent: String,
    builder: CAVLCReader
): Int = builder.readUE(pattern + laneOfInterest + connectedComponent)

fun appendObjectString(
    builder: StringBuilder,
    content: Any?,
    below: String
): String = builder.append(content).append(below).toString()

/**
 * The local variable name is the two parts appended to the caller's builder, and the Int is
 * whatever context.var returns for that name.
 */
fun contextVar(
    stringBuilder: StringBuilder,
    localVarName: String,
    localVarTag: String,
    context: ASMDeserializerFactory.Context
): Int = context.`var`(stringBuilder.append(localVarName).append(localVarTag).toString())

fun appendTwo(
    code: StringBuilder,
    targetError: String,
    operation: String
): String = code.append(targetError).append(operation).toString()

/**
 * Unsigned addition wraps modulo 2^32: 4294967295u plus 1 gives 0.
 */
fun addUInt(a: UInt, b: Int): Int = (a + b.toUInt()).toInt()

/**
 * A null mainName or otherName is appended as "null".
 */
fun joinThree(
    builder: StringBuilder,
    packageName: String,
    mainName: String?,
    otherName: String?
): String {
    builder.append(packageName)
    builder.append(mainName)
    builder.append(otherName)
    val bcProvider = builder.toString()
    return bcProvider
}

/**
 * Mirror of cosScaleOffset with the cosine term subtracted: with amplitude 2 and baseline 1, x = 0
 * gives -1.
 */
fun cosOffset(x: Double, amplitude: Double, baseline: Double): Double =
    baseline - amplitude * kotlin.math.cos(x)

fun appendOidWith(initialDigest: StringBuilder, oid: DERObjectIdentifier, suffix: String): String =
    initialDigest.append(oid).append(suffix).toString()

// Reads the deque's private head and index mapping.
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun dequeIndex(deque: ArrayDeque<*>, i: Int, current: ArrayDeque<*>): Int = current.positiveMod(deque.head + i)

fun appendSequenceSize(seq: ASN1Sequence, builder: StringBuilder): String =
    builder.append(seq.size()).toString()

/**
 * The rotation amount is maxAngle times the value FaceUtils.inverseLerpClamped returns for x
 * between leftScale and rightScale. That amount goes with translation and content to
 * rotatePointAround.
 */
fun scaledPointInterpolation(
    x: Float,
    leftScale: Float,
    rightScale: Float,
    maxAngle: Float,
    translation: PointF,
    content: PointF
): PointF = FaceUtils.rotatePointAround(
    translation,
    content, FaceUtils.inverseLerpClamped(x, leftScale, rightScale) * maxAngle
)

fun appendTagNo(
    tagNo: ASN1TaggedObject,
    builder: StringBuilder
): String = builder.append(tagNo.getTagNo()).toString()

/**
 * The product x * leftScale * rightScale is the amount passed to offsetPerpendicularOpposite,
 * along with the three points.
 */
fun pointScale(
    x: Float,
    leftScale: Float,
    rightScale: Float,
    width: PointF,
    height: PointF,
    translation: PointF
): PointF = FaceUtils.offsetPerpendicularOpposite(
    width,
    height,
    translation,
    x * leftScale * rightScale
)

/**
 * Undoes scaleOffsetLinear when zoom equals its multiplier: 13, 4, 2 and 1 give 5.5. A zero zoom
 * gives infinity or NaN.
 */
fun scaleOffsetDivide(x: Float, scale: Float, zoom: Float, addition: Float): Float =
    (x - scale) / zoom + addition

/**
 * The length is capped at leftScale: a distance of 10 times rightScale 0.5 is 5, and min with
 * leftScale 3 gives 3.
 */
fun clampedPointMix(
    startPoint: PointF,
    endPoint: PointF,
    rightScale: Float,
    leftScale: Float,
    width: PointF,
    height: PointF
): PointF  = FaceUtils.setVectorLength(width, height, min(FaceUtils.distance( startPoint, endPoint)*rightScale, leftScale))

fun appendParamClassName(it: CipherParameters, base: StringBuilder): String =
    base.append(it.javaClass.name).toString()

/**
 * The new config goes into with, while current is what gets added to the list. The returned empty
 * combination is for the next group.
 */
fun addCombination(
    type: SurfaceConfig.ConfigType,
    size: SurfaceConfig.ConfigSize,
    with: SurfaceCombination,
    combinations: ArrayList<in SurfaceCombination>,
    current: SurfaceCombination
): SurfaceCombination {

    with.addSurfaceConfig(SurfaceConfig.create(type, size))
    combinations.add(current)
    return SurfaceCombination()
}

fun writeMethodInsn(
    init: MethodWriter,
    tag: Int,
    owner: String,
    name: String,
    descriptor: String
): StringBuilder {
    // The instruction is written to init right away, and the returned empty builder does not
    // depend on it.
    init.visitMethodInsn(tag, owner, name, descriptor)
    return StringBuilder()
}

fun buildBillingResult(
    responseCode: Int,
    debugMessage: String
): BillingResult {
    // The response code and debug message are both set before build, so the result carries both.
    val billingResult = BillingResult.newBuilder()
    billingResult.setResponseCode(responseCode)
    billingResult.setDebugMessage(debugMessage)
    return billingResult.build()
}

fun newBuilderWith(
    value: String
): StringBuilder = StringBuilder().append(value)

/**
 * The parcel is recycled after the binder is read, so the caller must not touch it again. A null
 * binder gives a null wrapper.
 */
fun readBinderWrapper(parcel: Parcel): IObjectWrapper? {
    val readStrongBinder = parcel.readStrongBinder()
    val init: IObjectWrapper? = IObjectWrapper.Stub.asInterface(readStrongBinder)
    parcel.recycle()
    return init
}

fun buildThree(
    code: String,
    targetError: Int,
    operation: String
): StringBuilder =
    StringBuilder()
        .append(code)
        .append(targetError)
        .append(operation)

/**
 * withFirstProperty, withSecondProperty and withThirdProperty follow one pattern with different
 * property classes: create the object, pass type to zza, then attach its zzb() result to builder
 * and build.
 */
fun withFirstProperty(
    type: Int,
    builder: FieldDescriptor.Builder
): FieldDescriptor {
    val value = zzbe()
    value.zza(type)
    return builder.withProperty(value.zzb()).build()
}

fun buildFive(
    code: String,
    targetError: Int,
    operation: String,
    value: Int,
    format: String
): StringBuilder =
    StringBuilder()
        .append(code)
        .append(targetError)
        .append(operation)
        .append(value)
        .append(format)

fun withSecondProperty(
    type3: Int,
    builder: FieldDescriptor.Builder
): FieldDescriptor {
    val value3 = zzad()
    value3.zza(type3)
    return builder.withProperty(value3.zzb()).build()
}

fun appendFive(builder: StringBuilder, first: Int, second: String, third: Int, fourth: String): StringBuilder =
    builder.append(first).append(second).append(third).append(fourth)

fun buildPair(
    aArg2: String,
    aArg1: String
): StringBuilder = StringBuilder()
    .append(aArg2)
    .append(aArg1)

fun withThirdProperty(
    type2: Int,
    builder2: FieldDescriptor.Builder
): FieldDescriptor {
    val value2 = zzbz()
    value2.zza(type2)
    return builder2.withProperty(value2.zzb()).build()
}

fun buildTriple(
    aArg2: String,
    aArg1: String,
    aArg3: String
): java.lang.StringBuilder =
    StringBuilder()
        .append(aArg2)
        .append(aArg1)
        .append(aArg3)

/**
 * 3, 2 and 16 give sqrt(9 + 16) = 5. A negative radicand yields NaN.
 */
fun sqrtPowSum(a: Double, b: Double, c: Double): Double = sqrt(a.pow(b) + c)

fun buildQuint(
    aArg2: String,
    aArg1: String,
    aArg3: String,
    aArg4: String,
    aArg5: String
): java.lang.StringBuilder =
    StringBuilder()
        .append(aArg2)
        .append(aArg1)
        .append(aArg3)
        .append(aArg4)
        .append(aArg5)

/**
 * An index outside the sequence throws before block runs.
 */
fun <R> CharSequence.applyToChar(index: Int, block: (Char) -> R): R
{
    return block(this[index])
}

/**
 * The same as appendMapping, but it stores into the provider instead of a mapping table.
 */
fun putIdentifierAndReturn(
    param: StringBuilder,
    blue: ASN1ObjectIdentifier,
    alpha: BouncyCastleProvider,
    any: String,
    paramK: String
): StringBuilder {
    param.append(blue)
    alpha.put(param.toString(), any)
    return StringBuilder().append(paramK)
}
