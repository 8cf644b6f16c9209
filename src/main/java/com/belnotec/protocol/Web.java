/*
 * Defines one protobuf message type, CWebRemindContent, with an immutable message class and a
 * mutable Builder that read and write it in the protocol-buffer wire format. The static block at
 * the end parses the embedded descriptor bytes and, through the assigner callback, fills the file
 * descriptor, the message descriptor and the field accessor table, which getDescriptor and
 * internalGetFieldAccessorTable later return. A message comes from setting fields on a Builder or
 * from parseFrom, which merges wire bytes into a fresh Builder; buildPartial then copies each
 * field and the presence bits into a new message. Each of the seven fields owns one presence bit
 * in bitField0_, and only fields whose bit is set are sized, written or merged.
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
 * Descriptors and message classes of web.proto, in the form protoc 2.4.1 gives them (see Vip). The messages of the "web" command.
 */
public final class Web {

    /**
     * Descriptor of the message type, assigned once by the assigner in the static block; it stays
     * null until that block has run.
     */
    private static Descriptors.Descriptor internal_static_CWebRemindContent_descriptor;
    /**
     * Maps the seven field names to accessor methods on the message and the Builder for reflective
     * access; it is also filled by the assigner.
     */
    private static GeneratedMessage.FieldAccessorTable internal_static_CWebRemindContent_fieldAccessorTable;

    /**
     * The class holds only static members and nested types, so it is never instantiated.
     */
    private Web() {
    }

    /**
     * Read view shared by the message and its Builder. Each has-method reports the field's
     * presence bit, and each getter returns the value, or the default (0 or an empty string) when
     * the bit is clear.
     */
    public interface CWebRemindContentOrBuilder extends MessageOrBuilder {

        public boolean hasFromUid();

        public long getFromUid();

        public boolean hasToUid();

        public long getToUid();

        public boolean hasNickname();

        public String getNickname();

        public boolean hasRemindType();

        public int getRemindType();

        public boolean hasCateInfo();

        public String getCateInfo();

        public boolean hasRemindData();

        public String getRemindData();

        public boolean hasTime();

        public long getTime();
    }

    /**
     * A reminder from the web side (remind, remind_notify), such as a footprint; remind_data is its XML.
     */
    public static final class CWebRemindContent extends GeneratedMessage implements CWebRemindContentOrBuilder {

        /**
         * Shared empty message, built through the constructor that skips the Builder. Its
         * bitField0_ is never set, so every has-method on it returns false.
         */
        private static final CWebRemindContent defaultInstance = new CWebRemindContent(true);
        private static final long serialVersionUID = 0L;

        static {
            // Fills the default instance's fields; without this call its three string fields would
            // be null rather than empty.
            defaultInstance.initFields();
        }

        /**
         * Presence bits: 0x01 fromUid, 0x02 toUid, 0x04 nickname, 0x08 remindType, 0x10 cateInfo,
         * 0x20 remindData, 0x40 time. For example, 0x45 means fromUid, nickname and time were set.
         */
        private int bitField0_;
        private long fromUid_;
        private long toUid_;
        private String nickname_;
        private int remindType_;
        private String cateInfo_;
        private String remindData_;
        private long time_;
        /**
         * Caches the isInitialized answer: -1 means not computed yet and 1 means true.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Caches the encoded byte count, with -1 meaning not computed yet. Field values are
         * assigned only in buildPartial, so the first computed size stays valid.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Builds the default instance without a Builder; its fields get their values from
         * initFields in the static block.
         */
        private CWebRemindContent(final boolean noInit) {
        }

        /**
         * Used by buildPartial. The superclass constructor keeps the Builder's unknown fields, and
         * buildPartial then copies the field values in.
         */
        private CWebRemindContent(final Builder builder) {
            super(builder);
        }

        public static CWebRemindContent getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Web.internal_static_CWebRemindContent_descriptor;
        }

        /**
         * Merges the bytes into a new Builder through the CodedInputStream mergeFrom below, then
         * builds through buildParsed. Malformed bytes raise InvalidProtocolBufferException. Since
         * no field is required, the initialization check passes for any well-formed input.
         */
        public static CWebRemindContent parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CWebRemindContent getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean hasFromUid() {
            // Each has-method tests one bit. A field explicitly set to its default, such as
            // fromUid 0, still reports true, which tells a sent zero apart from an absent field.
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public long getFromUid() {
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
        public boolean hasNickname() {
            return (bitField0_ & 0x00000004) == 0x00000004;
        }

        @Override
        public String getNickname() {
            // When nickname is absent this returns the empty string that initFields or the Builder
            // default put there.
            return nickname_;
        }

        @Override
        public boolean hasRemindType() {
            return (bitField0_ & 0x00000008) == 0x00000008;
        }

        @Override
        public int getRemindType() {
            return remindType_;
        }

        @Override
        public boolean hasCateInfo() {
            return (bitField0_ & 0x00000010) == 0x00000010;
        }

        @Override
        public String getCateInfo() {
            return cateInfo_;
        }

        @Override
        public boolean hasRemindData() {
            return (bitField0_ & 0x00000020) == 0x00000020;
        }

        @Override
        public String getRemindData() {
            return remindData_;
        }

        @Override
        public boolean hasTime() {
            return (bitField0_ & 0x00000040) == 0x00000040;
        }

        @Override
        public long getTime() {
            return time_;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Web.internal_static_CWebRemindContent_fieldAccessorTable;
        }

        /**
         * Default value for each field; the static block calls this once for the default instance.
         */
        private void initFields() {
            fromUid_ = 0L;
            toUid_ = 0L;
            nickname_ = "";
            remindType_ = 0;
            cateInfo_ = "";
            remindData_ = "";
            time_ = 0L;
        }

        @Override
        public final boolean isInitialized() {
            // No field is required, so the answer always ends up true. The byte cache spares the
            // work on later calls.
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            // Fills the size cache before writing. The write order below must match the size sum
            // in getSerializedSize.
            getSerializedSize();
            // Fields are written in field-number order, 1 to 7, and only when their presence bit
            // is set. Fields 1, 2, 4 and 7 are written as varints and fields 3, 5 and 6 as
            // length-delimited strings, matching the tags the Builder parser expects.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // fromUid is a Java long carrying an unsigned 64-bit value, so a value above
                // Long.MAX_VALUE reads back negative.
                output.writeUInt64(1, fromUid_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeUInt64(2, toUid_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                output.writeString(3, nickname_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                // A negative Java int is written as its unsigned 32-bit value and takes five
                // bytes.
                output.writeUInt32(4, remindType_);
            }
            if ((bitField0_ & 0x00000010) == 0x00000010) {
                output.writeString(5, cateInfo_);
            }
            if ((bitField0_ & 0x00000020) == 0x00000020) {
                output.writeString(6, remindData_);
            }
            if ((bitField0_ & 0x00000040) == 0x00000040) {
                output.writeUInt64(7, time_);
            }
            // Fields the parser kept from unknown tags are written back after the known ones, so a
            // message that is parsed and sent again keeps them.
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached after the first call, which is valid because the message's fields do not
            // change after it is built.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // Example: fromUid 5 costs one tag byte plus one varint byte, so 2 bytes. A
                // nickname of three ASCII characters costs tag 1 + length 1 + 3 = 5 bytes.
                size += CodedOutputStream.computeUInt64Size(1, fromUid_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeUInt64Size(2, toUid_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeStringSize(3, nickname_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                size += CodedOutputStream.computeUInt32Size(4, remindType_);
            }
            if ((bitField0_ & 0x00000010) == 0x00000010) {
                size += CodedOutputStream.computeStringSize(5, cateInfo_);
            }
            if ((bitField0_ & 0x00000020) == 0x00000020) {
                size += CodedOutputStream.computeStringSize(6, remindData_);
            }
            if ((bitField0_ & 0x00000040) == 0x00000040) {
                size += CodedOutputStream.computeUInt64Size(7, time_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Starts from a Builder whose fields hold defaults and whose presence bits are all clear.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Copies only the fields that are set in the prototype, plus its unknown fields.
         */
        public static Builder newBuilder(final CWebRemindContent prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(final BuilderParent parent) {
            // Used by the protobuf library when this message is nested in a parent Builder, so
            // that edits notify that parent.
            return new Builder(parent);
        }

        /**
         * Mutable counterpart of the message. Setters set a presence bit and a value,
         * clear-methods reset both, and build or buildPartial copy the state into a new immutable
         * message. The field initializers hold the same defaults as initFields.
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CWebRemindContentOrBuilder {

            /**
             * Uses the same bit layout as the message's bitField0_, and buildPartial copies it
             * across unchanged.
             */
            private int bitField0_;
            private long fromUid_ = 0L;
            private long toUid_ = 0L;
            private String nickname_ = "";
            private int remindType_ = 0;
            private String cateInfo_ = "";
            private String remindData_ = "";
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
                return Web.internal_static_CWebRemindContent_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                // super.clear() drops the unknown fields; the fields and presence bits here are
                // then reset.
                super.clear();
                fromUid_ = 0L;
                toUid_ = 0L;
                nickname_ = "";
                remindType_ = 0;
                cateInfo_ = "";
                remindData_ = "";
                time_ = 0L;
                bitField0_ = 0;
                return this;
            }

            @Override
            public Builder clone() {
                // Copies by building a partial message from this state and merging it into a new
                // Builder, so only the fields set here carry over.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CWebRemindContent.getDescriptor();
            }

            @Override
            public CWebRemindContent getDefaultInstanceForType() {
                return CWebRemindContent.getDefaultInstance();
            }

            @Override
            public CWebRemindContent build() {
                // No field is required, so isInitialized on the result returns true and the
                // exception branch is not taken.
                final CWebRemindContent result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Used by parseFrom, so a failed check would surface as InvalidProtocolBufferException
             * rather than the unchecked uninitialized-message exception.
             */
            private CWebRemindContent buildParsed() throws InvalidProtocolBufferException {
                final CWebRemindContent result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CWebRemindContent buildPartial() {
                // The new message takes the unknown fields through its constructor, and then every
                // value and the presence bits are copied in. Later setter calls on this Builder
                // therefore leave the result unchanged.
                final CWebRemindContent result = new CWebRemindContent(this);
                result.fromUid_ = fromUid_;
                result.toUid_ = toUid_;
                result.nickname_ = nickname_;
                result.remindType_ = remindType_;
                result.cateInfo_ = cateInfo_;
                result.remindData_ = remindData_;
                result.time_ = time_;
                result.bitField0_ = bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                // A message of the same type is merged field by field below. Any other Message
                // goes through the library's reflective merge, which matches fields by descriptor.
                if (other instanceof CWebRemindContent) {
                    return mergeFrom((CWebRemindContent) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CWebRemindContent other) {
                // The default instance has no bits set, so merging it would change nothing, and
                // the method returns at once.
                if (other == CWebRemindContent.getDefaultInstance()) {
                    return this;
                }
                // Only fields present in other overwrite this Builder; absent ones keep their
                // current values. For example, merging {toUid 9} into {fromUid 1, toUid 2} gives
                // {fromUid 1, toUid 9}.
                if (other.hasFromUid()) {
                    setFromUid(other.getFromUid());
                }
                if (other.hasToUid()) {
                    setToUid(other.getToUid());
                }
                if (other.hasNickname()) {
                    setNickname(other.getNickname());
                }
                if (other.hasRemindType()) {
                    setRemindType(other.getRemindType());
                }
                if (other.hasCateInfo()) {
                    setCateInfo(other.getCateInfo());
                }
                if (other.hasRemindData()) {
                    setRemindData(other.getRemindData());
                }
                if (other.hasTime()) {
                    setTime(other.getTime());
                }
                // The unknown fields of both sides are combined rather than replaced.
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                // Collects unknown fields on top of those already in the Builder. They are stored
                // back only when the loop returns.
                final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    // A tag is the field number shifted left 3 bits, ORed with the wire type.
                    // Field 3 as a string gives 3<<3|2 = 26, and field 7 as a varint gives 7<<3|0
                    // = 56. A tag of 0 means the input is used up.
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            // Unlisted tags, including a known field number sent with another wire
                            // type, are kept as unknown fields. parseUnknownField returns false on
                            // an end-group tag, which also ends this message.
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        case 8: {
                            // If a field occurs more than once in the input, the later value
                            // overwrites the earlier one.
                            bitField0_ |= 0x00000001;
                            fromUid_ = input.readUInt64();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            toUid_ = input.readUInt64();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            nickname_ = input.readString();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            // readUInt32 yields a Java int, so values of 2^31 and above appear
                            // negative.
                            remindType_ = input.readUInt32();
                            break;
                        }
                        case 42: {
                            bitField0_ |= 0x00000010;
                            cateInfo_ = input.readString();
                            break;
                        }
                        case 50: {
                            bitField0_ |= 0x00000020;
                            remindData_ = input.readString();
                            break;
                        }
                        case 56: {
                            bitField0_ |= 0x00000040;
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

            /**
             * Setting any value, even 0, marks the field present, so it is written out.
             */
            public Builder setFromUid(final long value) {
                bitField0_ |= 0x00000001;
                fromUid_ = value;
                onChanged();
                return this;
            }

            public Builder clearFromUid() {
                // Clears the bit and restores the default, so the field is neither written nor
                // merged.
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
            public boolean hasNickname() {
                return (bitField0_ & 0x00000004) == 0x00000004;
            }

            @Override
            public String getNickname() {
                return nickname_;
            }

            public Builder setNickname(final String value) {
                // Null is rejected before any state changes, so the bit and the value stay as they
                // were.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                nickname_ = value;
                onChanged();
                return this;
            }

            public Builder clearNickname() {
                bitField0_ = bitField0_ & ~0x00000004;
                nickname_ = "";
                onChanged();
                return this;
            }

            @Override
            public boolean hasRemindType() {
                return (bitField0_ & 0x00000008) == 0x00000008;
            }

            @Override
            public int getRemindType() {
                return remindType_;
            }

            public Builder setRemindType(final int value) {
                bitField0_ |= 0x00000008;
                remindType_ = value;
                onChanged();
                return this;
            }

            public Builder clearRemindType() {
                bitField0_ = bitField0_ & ~0x00000008;
                remindType_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasCateInfo() {
                return (bitField0_ & 0x00000010) == 0x00000010;
            }

            @Override
            public String getCateInfo() {
                return cateInfo_;
            }

            public Builder setCateInfo(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                cateInfo_ = value;
                onChanged();
                return this;
            }

            public Builder clearCateInfo() {
                bitField0_ = bitField0_ & ~0x00000010;
                cateInfo_ = "";
                onChanged();
                return this;
            }

            @Override
            public boolean hasRemindData() {
                return (bitField0_ & 0x00000020) == 0x00000020;
            }

            @Override
            public String getRemindData() {
                return remindData_;
            }

            public Builder setRemindData(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                remindData_ = value;
                onChanged();
                return this;
            }

            public Builder clearRemindData() {
                bitField0_ = bitField0_ & ~0x00000020;
                remindData_ = "";
                onChanged();
                return this;
            }

            @Override
            public boolean hasTime() {
                return (bitField0_ & 0x00000040) == 0x00000040;
            }

            @Override
            public long getTime() {
                return time_;
            }

            public Builder setTime(final long value) {
                bitField0_ |= 0x00000040;
                time_ = value;
                onChanged();
                return this;
            }

            public Builder clearTime() {
                bitField0_ = bitField0_ & ~0x00000040;
                time_ = 0L;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Assigned by the assigner when the static block runs; getDescriptor returns it.
     */
    private static Descriptors.FileDescriptor descriptor;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        // Serialized file descriptor that the library parses. Its content must agree with the
        // field numbers and wire types used in writeTo and in the parser above.
        final String[] descriptorData = {
                "\012\011web.proto\"\222\001\012\021CWebRemindContent\022\020\012\010fr" +
                "om_uid\030\001 \001(\004\022\016\012\006to_uid\030\002 \001(\004\022\020" +
                "\012\010nickname\030\003 \001(\011\022\023\012\013remind_type\030\004 " +
                "\001(\015\022\021\012\011cate_info\030\005 \001(\011\022\023\012\013re" +
                "mind_data\030\006 \001(\011\022\014\012\004time\030\007 \001(\004"
        };
        // Runs inside internalBuildGeneratedFileFrom once the bytes are parsed. It stores the file
        // descriptor and derives the message descriptor and accessor table from it, so these are
        // ready before any message is used.
        final Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {

            @Override
            public ExtensionRegistry assignDescriptors(final Descriptors.FileDescriptor root) {
                descriptor = root;
                // Takes the first message type declared in the file.
                internal_static_CWebRemindContent_descriptor = getDescriptor().getMessageTypes().get(0);
                // The names are the camel-case field names, from which the library finds the get,
                // set, has and clear methods on both classes; renaming any of those methods breaks
                // reflective access.
                internal_static_CWebRemindContent_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CWebRemindContent_descriptor,
                        new String[] { "FromUid", "ToUid", "Nickname", "RemindType", "CateInfo", "RemindData", "Time" }, CWebRemindContent.class, CWebRemindContent.Builder.class);
                // Returning null means no extensions need registering.
                return null;
            }
        };
        // The empty dependency array means the file imports no other descriptors.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {}, assigner);
    }
}
