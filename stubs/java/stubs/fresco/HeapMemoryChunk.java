package stubs.fresco;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for Fresco's native library "imagepipeline" (Android-only native code, not to be had on the JVM) where the
 * image pipeline needs it: the native memory of NativeMemoryChunk, in which fetched pictures wait to be decoded. Its
 * memory is kept on the Java heap: an allocation is a byte array, its address the array's number in the high 32 bits
 * and the offset in the low ones; loading the library does nothing. Robolectric uses it for every NativeMemoryChunk
 * (robolectric.properties names it).
 */
@Implements(NativeMemoryChunk.class)
public class HeapMemoryChunk {

    private static final Map<Long, byte[]> CHUNKS = new ConcurrentHashMap<Long, byte[]>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        long chunk = NEXT.getAndIncrement();
        CHUNKS.put(chunk, new byte[size]);
        return chunk << 32;
    }

    @Implementation
    protected static void nativeFree(long address) {
        CHUNKS.remove(address >>> 32);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] target, int offset, int count) {
        System.arraycopy(CHUNKS.get(address >>> 32), (int) address, target, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] source, int offset, int count) {
        System.arraycopy(source, offset, CHUNKS.get(address >>> 32), (int) address, count);
    }

    @Implementation
    protected static void nativeMemcpy(long target, long source, int count) {
        System.arraycopy(CHUNKS.get(source >>> 32), (int) source, CHUNKS.get(target >>> 32), (int) target, count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        return CHUNKS.get(address >>> 32)[(int) address];
    }
}
