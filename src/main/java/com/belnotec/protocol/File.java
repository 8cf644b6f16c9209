/*
 * Holds the CFileSendContent message of the "file" command: sender and receiver uids, a source
 * type, send type and file type, plus file name, MD5, size and a time. The message and its Builder
 * keep each field in a private member with one presence bit in bitField0_, and buildPartial copies
 * members and bits from builder to message. Parsing runs Builder.mergeFrom over the wire tags. The
 * static block at the end builds the file descriptor and the reflection table that the
 * GeneratedMessage base needs, so it must have run before any descriptor-based call.
 */
package com.belnotec.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Descriptors and message classes of file.proto, in the form protoc 2.4.1 gives them (see Vip). The messages of the "file" command.
 */
public final class File {

    /**
     * Set only by the assigner in the static block; it is null until File has finished class
     * initialization, and CFileSendContent.getDescriptor returns it.
     */
    private static Descriptors.Descriptor internal_static_CFileSendContent_descriptor;
    /**
     * Lets the GeneratedMessage base reach each field through the descriptor; the message and its
     * Builder share this one table.
     */
    private static GeneratedMessage.FieldAccessorTable internal_static_CFileSendContent_fieldAccessorTable;

    /**
     * Private, so File is only a holder of static members and nested types.
     */
    private File() {
    }

    /**
     * The read view shared by the message and its Builder; each has/get pair covers one optional
     * field, and get returns the default (0 or the empty string) while has is false.
     */
    public interface CFileSendContentOrBuilder extends MessageOrBuilder {

        public boolean hasFromUid();

        public long getFromUid();

        public boolean hasToUid();

        public long getToUid();

        public boolean hasFromSourceType();

        public int getFromSourceType();

        public boolean hasSendType();

        public int getSendType();

        public boolean hasFileType();

        public int getFileType();

        public boolean hasFileName();

        public String getFileName();

        public boolean hasFileMd5();

        public String getFileMd5();

        public boolean hasFileSize();

        public int getFileSize();

        public boolean hasTime();

        public long getTime();
    }

    /**
     * The notice of a file sent to the user.
     */
    public static final class CFileSendContent extends GeneratedMessage implements CFileSendContentOrBuilder {

        /**
         * Made with the no-init constructor, so it bypasses the Builder; the static block right
         * below gives it the default values, and mergeFrom compares against it by identity.
         */
        private static final CFileSendContent defaultInstance = new CFileSendContent(true);
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance.initFields();
        }

        /**
         * Presence bits, one per field in field-number order: 0x1 fromUid, 0x2 toUid, 0x4
         * fromSourceType, and so on up to 0x100 for time. A field whose bit is clear is neither
         * written nor counted in the size.
         */
        private int bitField0_;
        private long fromUid_;
        private long toUid_;
        private int fromSourceType_;
        private int sendType_;
        private int fileType_;
        private String fileName_;
        private String fileMd5_;
        private int fileSize_;
        private long time_;
        /**
         * -1 means not yet computed; isInitialized sets it to 1 on its first call.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * -1 until getSerializedSize first runs; the message does not change after it is built, so
         * the cached size stays valid.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Used only for defaultInstance; with no builder the members keep Java defaults until
         * initFields runs.
         */
        private CFileSendContent(final boolean noInit) {
        }

        /**
         * The superclass takes the builder's unknown fields; buildPartial copies the field values
         * and bits afterwards.
         */
        private CFileSendContent(final Builder builder) {
            super(builder);
        }

        public static CFileSendContent getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Null if read before File's static block has run.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return File.internal_static_CFileSendContent_descriptor;
        }

        /**
         * Parses through a fresh Builder; malformed bytes surface as
         * InvalidProtocolBufferException, and buildParsed would report a missing required field
         * the same way.
         */
        public static CFileSendContent parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CFileSendContent getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean hasFromUid() {
            // The bit is set only by parsing field 1 or by setFromUid, so an explicit 0 still
            // reads as present.
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public long getFromUid() {
            // A uint64 on the wire held in a signed long; values above Long.MAX_VALUE come back
            // negative.
            return fromUid_;
        }

        @Override
        public boolean hasToUid() {
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        @Override
        public long getToUid() {
            return toUid_;
        }

        @Override
        public boolean hasFromSourceType() {
            return (bitField0_ & 0x00000004) == 0x00000004;
        }

        @Override
        public int getFromSourceType() {
            return fromSourceType_;
        }

        @Override
        public boolean hasSendType() {
            return (bitField0_ & 0x00000008) == 0x00000008;
        }

        @Override
        public int getSendType() {
            return sendType_;
        }

        @Override
        public boolean hasFileType() {
            return (bitField0_ & 0x00000010) == 0x00000010;
        }

        @Override
        public int getFileType() {
            return fileType_;
        }

        @Override
        public boolean hasFileName() {
            return (bitField0_ & 0x00000020) == 0x00000020;
        }

        @Override
        public String getFileName() {
            // Never null: initFields and the Builder default to the empty string, and setFileName
            // rejects null.
            return fileName_;
        }

        @Override
        public boolean hasFileMd5() {
            return (bitField0_ & 0x00000040) == 0x00000040;
        }

        @Override
        public String getFileMd5() {
            return fileMd5_;
        }

        @Override
        public boolean hasFileSize() {
            return (bitField0_ & 0x00000080) == 0x00000080;
        }

        @Override
        public int getFileSize() {
            // A uint32 held in a signed int; sizes of 2^31 or more come back negative.
            return fileSize_;
        }

        @Override
        public boolean hasTime() {
            return (bitField0_ & 0x00000100) == 0x00000100;
        }

        @Override
        public long getTime() {
            return time_;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return File.internal_static_CFileSendContent_fieldAccessorTable;
        }

        /**
         * Sets the protobuf defaults; only defaultInstance needs this, because buildPartial
         * overwrites every member of a built message.
         */
        private void initFields() {
            fromUid_ = 0L;
            toUid_ = 0L;
            fromSourceType_ = 0;
            sendType_ = 0;
            fileType_ = 0;
            fileName_ = "";
            fileMd5_ = "";
            fileSize_ = 0;
            time_ = 0L;
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            // Fills memoizedSerializedSize before anything is written.
            getSerializedSize();
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // Field numbers 1 to 9 follow the order of the members; a field is written only
                // when its bit is set, so a default value set explicitly still goes on the wire.
                output.writeUInt64(1, fromUid_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeUInt64(2, toUid_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                output.writeUInt32(3, fromSourceType_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                output.writeUInt32(4, sendType_);
            }
            if ((bitField0_ & 0x00000010) == 0x00000010) {
                output.writeUInt32(5, fileType_);
            }
            if ((bitField0_ & 0x00000020) == 0x00000020) {
                // Strings go out as UTF-8 bytes behind a length prefix.
                output.writeString(6, fileName_);
            }
            if ((bitField0_ & 0x00000040) == 0x00000040) {
                output.writeString(7, fileMd5_);
            }
            if ((bitField0_ & 0x00000080) == 0x00000080) {
                output.writeUInt32(8, fileSize_);
            }
            if ((bitField0_ & 0x00000100) == 0x00000100) {
                output.writeUInt64(9, time_);
            }
            // Fields the parser did not recognise are written back unchanged after the known ones.
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Example: with only fromUid = 5 set, the size is one tag byte plus one varint byte,
            // so 2; with no bits set and no unknown fields it is 0.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeUInt64Size(1, fromUid_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeUInt64Size(2, toUid_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeUInt32Size(3, fromSourceType_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                size += CodedOutputStream.computeUInt32Size(4, sendType_);
            }
            if ((bitField0_ & 0x00000010) == 0x00000010) {
                size += CodedOutputStream.computeUInt32Size(5, fileType_);
            }
            if ((bitField0_ & 0x00000020) == 0x00000020) {
                size += CodedOutputStream.computeStringSize(6, fileName_);
            }
            if ((bitField0_ & 0x00000040) == 0x00000040) {
                size += CodedOutputStream.computeStringSize(7, fileMd5_);
            }
            if ((bitField0_ & 0x00000080) == 0x00000080) {
                size += CodedOutputStream.computeUInt32Size(8, fileSize_);
            }
            if ((bitField0_ & 0x00000100) == 0x00000100) {
                size += CodedOutputStream.computeUInt64Size(9, time_);
            }
            // Unknown fields are counted too, so a message that is written out again keeps the
            // bytes it could not read.
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * A new builder starts with bitField0_ at 0, so every has method is false.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Copies only the fields set in prototype, plus its unknown fields.
         */
        public static Builder newBuilder(final CFileSendContent prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            // Returns a builder preloaded with this message's set fields, so a changed copy can be
            // built without touching this one.
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CFileSendContentOrBuilder {

            /**
             * Same bit layout as the message; buildPartial copies it unchanged.
             */
            private int bitField0_;
            private long fromUid_ = 0L;
            private long toUid_ = 0L;
            private int fromSourceType_ = 0;
            private int sendType_ = 0;
            private int fileType_ = 0;
            private String fileName_ = "";
            private String fileMd5_ = "";
            private int fileSize_ = 0;
            private long time_ = 0L;

            private Builder() {
            }

            private Builder(final BuilderParent parent) {
                super(parent);
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return File.internal_static_CFileSendContent_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                // The superclass clears the unknown fields; resetting bitField0_ last makes every
                // has method false again.
                super.clear();
                fromUid_ = 0L;
                toUid_ = 0L;
                fromSourceType_ = 0;
                sendType_ = 0;
                fileType_ = 0;
                fileName_ = "";
                fileMd5_ = "";
                fileSize_ = 0;
                time_ = 0L;
                bitField0_ = 0;
                return this;
            }

            @Override
            public Builder clone() {
                // A round trip through buildPartial, so the copy carries the same values, bits and
                // unknown fields as this builder.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CFileSendContent.getDescriptor();
            }

            @Override
            public CFileSendContent getDefaultInstanceForType() {
                return CFileSendContent.getDefaultInstance();
            }

            @Override
            public CFileSendContent build() {
                // isInitialized is always true for this type, so the exception branch cannot be
                // reached here; the check follows the contract of Message.Builder.build.
                final CFileSendContent result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Used only by parseFrom; a missing required field is reported as a parse error, not
             * an unchecked exception.
             */
            private CFileSendContent buildParsed() throws InvalidProtocolBufferException {
                final CFileSendContent result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CFileSendContent buildPartial() {
                // The constructor copies only the unknown fields, so each member and the bits are
                // set here.
                final CFileSendContent result = new CFileSendContent(this);
                result.fromUid_ = fromUid_;
                result.toUid_ = toUid_;
                result.fromSourceType_ = fromSourceType_;
                result.sendType_ = sendType_;
                result.fileType_ = fileType_;
                result.fileName_ = fileName_;
                result.fileMd5_ = fileMd5_;
                result.fileSize_ = fileSize_;
                result.time_ = time_;
                result.bitField0_ = bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                // A message of the same type merges field by field; any other message goes through
                // the descriptor-based merge of the superclass.
                if (other instanceof CFileSendContent) {
                    return mergeFrom((CFileSendContent) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CFileSendContent other) {
                // The default instance has no set fields and no unknown fields, so merging it
                // would change nothing.
                if (other == CFileSendContent.getDefaultInstance()) {
                    return this;
                }
                // Only fields set in other overwrite this builder. Example: this builder holds
                // fileName "a" and other sets only fileSize 10, so the result keeps "a" and gains
                // the size 10.
                if (other.hasFromUid()) {
                    setFromUid(other.getFromUid());
                }
                if (other.hasToUid()) {
                    setToUid(other.getToUid());
                }
                if (other.hasFromSourceType()) {
                    setFromSourceType(other.getFromSourceType());
                }
                if (other.hasSendType()) {
                    setSendType(other.getSendType());
                }
                if (other.hasFileType()) {
                    setFileType(other.getFileType());
                }
                if (other.hasFileName()) {
                    setFileName(other.getFileName());
                }
                if (other.hasFileMd5()) {
                    setFileMd5(other.getFileMd5());
                }
                if (other.hasFileSize()) {
                    setFileSize(other.getFileSize());
                }
                if (other.hasTime()) {
                    setTime(other.getTime());
                }
                // Unknown fields are added to those already held, not swapped in.
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // With no required fields, a builder can be built in any state.
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                // Starts from the unknown fields already held, so parsing into a filled builder
                // adds to them.
                final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    // Each tag is the field number shifted left by 3 with the wire type in the low
                    // three bits: 8 is field 1 as a varint, and 50 is field 6 as length-delimited
                    // (6 << 3 | 2).
                    final int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of the input; the collected unknown fields
                        // are stored before returning.
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            // Keeps a tag it does not know; false means an end-group tag was read,
                            // which also ends this message.
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        // Each case sets the presence bit along with the value, so if a field
                        // appears twice, the later value wins.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            fromUid_ = input.readUInt64();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            toUid_ = input.readUInt64();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            fromSourceType_ = input.readUInt32();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            sendType_ = input.readUInt32();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            fileType_ = input.readUInt32();
                            break;
                        }
                        // The string is decoded from its UTF-8 bytes.
                        case 50: {
                            bitField0_ |= 0x00000020;
                            fileName_ = input.readString();
                            break;
                        }
                        case 58: {
                            bitField0_ |= 0x00000040;
                            fileMd5_ = input.readString();
                            break;
                        }
                        case 64: {
                            bitField0_ |= 0x00000080;
                            fileSize_ = input.readUInt32();
                            break;
                        }
                        // 72 is field 9 (9 << 3), the last known field.
                        case 72: {
                            bitField0_ |= 0x00000100;
                            time_ = input.readUInt64();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasFromUid() {
                return (bitField0_ & 0x00000001) == 0x00000001;
            }

            @Override
            public long getFromUid() {
                return fromUid_;
            }

            public Builder setFromUid(final long value) {
                // Setting marks the field present even when the value is 0, so it is written on
                // serialization.
                bitField0_ |= 0x00000001;
                fromUid_ = value;
                onChanged();
                return this;
            }

            public Builder clearFromUid() {
                // Clearing drops the bit and restores the default, so the field is left out when
                // written.
                bitField0_ = bitField0_ & ~0x00000001;
                fromUid_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasToUid() {
                return (bitField0_ & 0x00000002) == 0x00000002;
            }

            @Override
            public long getToUid() {
                return toUid_;
            }

            public Builder setToUid(final long value) {
                bitField0_ |= 0x00000002;
                toUid_ = value;
                onChanged();
                return this;
            }

            public Builder clearToUid() {
                bitField0_ = bitField0_ & ~0x00000002;
                toUid_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasFromSourceType() {
                return (bitField0_ & 0x00000004) == 0x00000004;
            }

            @Override
            public int getFromSourceType() {
                return fromSourceType_;
            }

            public Builder setFromSourceType(final int value) {
                bitField0_ |= 0x00000004;
                fromSourceType_ = value;
                onChanged();
                return this;
            }

            public Builder clearFromSourceType() {
                bitField0_ = bitField0_ & ~0x00000004;
                fromSourceType_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasSendType() {
                return (bitField0_ & 0x00000008) == 0x00000008;
            }

            @Override
            public int getSendType() {
                return sendType_;
            }

            public Builder setSendType(final int value) {
                bitField0_ |= 0x00000008;
                sendType_ = value;
                onChanged();
                return this;
            }

            public Builder clearSendType() {
                bitField0_ = bitField0_ & ~0x00000008;
                sendType_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasFileType() {
                return (bitField0_ & 0x00000010) == 0x00000010;
            }

            @Override
            public int getFileType() {
                return fileType_;
            }

            public Builder setFileType(final int value) {
                bitField0_ |= 0x00000010;
                fileType_ = value;
                onChanged();
                return this;
            }

            public Builder clearFileType() {
                bitField0_ = bitField0_ & ~0x00000010;
                fileType_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasFileName() {
                return (bitField0_ & 0x00000020) == 0x00000020;
            }

            @Override
            public String getFileName() {
                return fileName_;
            }

            public Builder setFileName(final String value) {
                // Null is rejected before the bit is touched, so a failed call leaves the builder
                // unchanged.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                fileName_ = value;
                onChanged();
                return this;
            }

            public Builder clearFileName() {
                bitField0_ = bitField0_ & ~0x00000020;
                fileName_ = "";
                onChanged();
                return this;
            }

            @Override
            public boolean hasFileMd5() {
                return (bitField0_ & 0x00000040) == 0x00000040;
            }

            @Override
            public String getFileMd5() {
                return fileMd5_;
            }

            public Builder setFileMd5(final String value) {
                // Same null rule as setFileName.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                fileMd5_ = value;
                onChanged();
                return this;
            }

            public Builder clearFileMd5() {
                bitField0_ = bitField0_ & ~0x00000040;
                fileMd5_ = "";
                onChanged();
                return this;
            }

            @Override
            public boolean hasFileSize() {
                return (bitField0_ & 0x00000080) == 0x00000080;
            }

            @Override
            public int getFileSize() {
                return fileSize_;
            }

            public Builder setFileSize(final int value) {
                // No range check: any int is stored and written as a uint32.
                bitField0_ |= 0x00000080;
                fileSize_ = value;
                onChanged();
                return this;
            }

            public Builder clearFileSize() {
                bitField0_ = bitField0_ & ~0x00000080;
                fileSize_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasTime() {
                return (bitField0_ & 0x00000100) == 0x00000100;
            }

            @Override
            public long getTime() {
                return time_;
            }

            public Builder setTime(final long value) {
                // The long is stored as given and written as a uint64.
                bitField0_ |= 0x00000100;
                time_ = value;
                onChanged();
                return this;
            }

            public Builder clearTime() {
                bitField0_ = bitField0_ & ~0x00000100;
                time_ = 0L;
                onChanged();
                return this;
            }
        }
    }

    /**
     * The root descriptor of this file, assigned once by the assigner in the static block.
     */
    private static Descriptors.FileDescriptor descriptor;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        // The serialized descriptor of file.proto, split into string pieces;
        // internalBuildGeneratedFileFrom joins them and parses the result.
        final String[] descriptorData = {
                "\012\012file.proto\"\272\001\012\020CFileSendContent\022\020\012\010fr" +
                "om_uid\030\001 \001(\004\022\016\012\006to_uid\030\002 \001(\004\022\030" +
                "\012\020from_source_type\030\003 \001(\015\022\021\012\011send_type\030" +
                "\004 \001(\015\022\021\012\011file_type\030\005 \001(\015\022\021\012\011" +
                "file_name\030\006 \001(\011\022\020\012\010file_md5\030\007 \001(\011\022" +
                "\021\012\011file_size\030\010 \001(\015\022\014\012\004time\030\011 \001" +
                "(\004"
        };
        // Called once the descriptor has been built, to store it and the per-message objects in
        // the statics above.
        final Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {

            @Override
            public ExtensionRegistry assignDescriptors(final Descriptors.FileDescriptor root) {
                descriptor = root;
                // Index 0 picks CFileSendContent, the first message type of the file.
                internal_static_CFileSendContent_descriptor = getDescriptor().getMessageTypes().get(0);
                // The names become get, set, has and clear method names found by reflection, so
                // they must match the accessors of the message and its Builder, in field-number
                // order.
                internal_static_CFileSendContent_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CFileSendContent_descriptor,
                        new String[] { "FromUid", "ToUid", "FromSourceType", "SendType", "FileType", "FileName", "FileMd5", "FileSize", "Time" }, CFileSendContent.class, CFileSendContent.Builder.class);
                // Null, as there are no extensions to register.
                return null;
            }
        };
        // The empty array means this file depends on no other descriptor.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {}, assigner);
    }
}
