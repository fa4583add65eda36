/*
 * Serves as the base for the native device classes. Its static block loads libdm_dev_manager.so
 * from a fixed directory before any subclass initializer runs, and loadJniLib loads further
 * libraries from the same directory. formatHex renders bytes as hex text. The inner RingBuffer is
 * a byte queue whose head marks the next byte to read and whose tail marks the next slot to write.
 */
package com.dralero.dev_manager;

public class Utils {
    private static final String LIB_PATH_PREFIX = "/data/ct/lib/";
    /**
     * Reads only the first bufLen bytes, which must not exceed buf.length. Each byte becomes two
     * uppercase hex digits and a space, with a newline after every eighth, so 10 bytes give a line
     * of 8 and then a line of 2.
     */
    static String formatHex(byte[] buf,int bufLen){
        String strBuf = new String();
        for (int i=0; i<bufLen; i++){
            strBuf+=String.format("%02X ", buf[i]);
            if((i+1)%8==0){
                strBuf+='\n';
            }
        }
        return strBuf;
    }

    static{
        System.load(LIB_PATH_PREFIX+"libdm_dev_manager.so");
    }

    static void loadJniLib(String libName){
        System.load(LIB_PATH_PREFIX+libName);
    }

    /**
     * Being a non-static inner class, it can only be constructed through an enclosing Utils
     * instance.
     */
    public class RingBuffer {
        private int head;
        private int tail;
        private byte[] buffer;

        public RingBuffer(int length) {
            buffer = new byte[length];
            head = 0;
            tail = 0;
        }

        private boolean bufferFull() {
            if ((tail + 1) == head || (tail == buffer.length - 1 && head == 0)) {
                return true;
            }
            return false;
        }

        /**
         * Counts stored bytes. When the data wraps, for example with length 8, head 6 and tail 2,
         * it gives 8 - (6 - 2) = 4.
         */
        private int getRestLen() {
            if(tail >= head) {
                return tail - head;
            }else{
                return buffer.length - (head - tail);
            }
        }

        public boolean bufferEmpty() {
            // Empty means no buffer at all or no bytes between head and tail.
            if ( buffer == null || getRestLen() <= 0) {
                return true;
            }
            return false;
        }

        /**
         * Keeps only the last buffer.length bytes of an oversized input. When the input fills or exceeds
         * the free space, head is moved just past tail. data must not be null.
         */
        public boolean store(byte[] data) {
            if (buffer != null) {
                int bufferFullLen = buffer.length;
                int dataLen = data.length;
                int dataOffset;
                int len0;
                int len1;
                if (data.length > buffer.length) {
                    dataLen = buffer.length;
                }
                int restLen = getRestLen();
                // Fits before the array end. Here tail may reach buffer.length: with length 8,
                // storing 2 bytes at tail 6 leaves tail at 8.
                if ((tail + dataLen) <= buffer.length) {
                    len0 = dataLen;
                    dataOffset = data.length - dataLen;
                    System.arraycopy(data, dataOffset, buffer, tail, len0);
                    tail += len0;
                } else {
                    // Wraps: len0 bytes fill up to the array end and the remaining len1 bytes
                    // start at index 0.
                    len0 = buffer.length - tail;
                    len1 = dataLen - len0;
                    dataOffset = data.length - dataLen;
                    System.arraycopy(data, dataOffset, buffer, tail, len0);
                    System.arraycopy(data, dataOffset + len0, buffer, 0, len1);
                    tail = len1;
                }
                // Free space is capacity minus stored bytes. With length 8, head 0 and tail 6,
                // storing 2 bytes gives 2 >= 8 - 6, and tail is now 8, so head becomes 0.
                if(dataLen>=(bufferFullLen-restLen)) {
                    head = (tail == bufferFullLen) ? 0 : tail + 1;
                }
                return true;
            }
            return false;

        }

        /**
         * Returns null when buffer is null or empty. Otherwise it copies min(length, stored) bytes
         * starting at head, wrapping to index 0, and moves head past them.
         */
        public byte[] read(int length) {
            byte[] readData = null;
            int dataLen = length;
            if (buffer != null) {
                int restLen = getRestLen();
                if (restLen != 0) {
                    if (length > restLen) {
                        dataLen = restLen;
                    }
                    readData = new byte[dataLen];
                    if ((head + dataLen) <= buffer.length) {
                        System.arraycopy(buffer, head, readData, 0, dataLen);
                        head += dataLen;
                    } else {
                        int len0 = buffer.length - head;
                        int len1 = dataLen - len0;
                        System.arraycopy(buffer, head, readData, 0, len0);
                        System.arraycopy(buffer, 0, readData, len0, len1);
                        head = len1;
                    }

                }
            }
            return readData;
        }

        /**
         * Asks for the full capacity, so it returns every stored byte.
         */
        public byte[] read() {
            if (buffer == null)
                return null;
            return read(buffer.length);
        }
    }
}
