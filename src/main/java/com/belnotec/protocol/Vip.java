/*
 * Defines a request message with no fields and a response message holding two optional uint32
 * counts, at field numbers 1 and 2, on the protobuf GeneratedMessage runtime. Each message is
 * immutable and is made through its nested Builder. The static parseFrom and parseDelimitedFrom
 * methods create a fresh builder, merge the wire bytes into it, and then freeze the result with
 * buildParsed. The outer class's static initializer builds the file descriptor from the embedded
 * descriptor bytes and fills the four shared static descriptor and accessor-table fields, which
 * both messages and their builders read for descriptor and reflection access. In the response,
 * field presence is tracked with bit 0x1 for field 1 and bit 0x2 for field 2, and buildPartial
 * copies those bits from the builder into the message.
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
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Holds both message classes and the file-level descriptor state, and the private constructor
 * keeps it from being instantiated.
 */
public final class Vip {

    /**
     * Descriptor of the request message, taken as index 0 of the file's message types. It stays
     * null until the assigner in the static block at the bottom has run.
     */
    private static Descriptors.Descriptor internal_static_CGetRecommendCountReq_descriptor;

    /**
     * Reflection table for the request. It is built with an empty field-name list, so reflective
     * access through it sees no fields.
     */
    private static GeneratedMessage.FieldAccessorTable internal_static_CGetRecommendCountReq_fieldAccessorTable;

    /**
     * Descriptor of the response message, taken as index 1 of the file's message types and set by
     * the same assigner.
     */
    private static Descriptors.Descriptor internal_static_CGetRecommendCountResp_descriptor;

    /**
     * Reflection table for the response, binding the names RemindCount and RecommendCount to the
     * accessors of the message and its Builder.
     */
    private static GeneratedMessage.FieldAccessorTable internal_static_CGetRecommendCountResp_fieldAccessorTable;


    /**
     * Adds nothing to the registry. Callers can still pass a registry through to the parse
     * overloads that accept one.
     */
    public static void registerAllExtensions(final ExtensionRegistry registry) {
    }

    private Vip() {
    }

    public interface CGetRecommendCountReqOrBuilder extends MessageOrBuilder {
    }

    /**
     * Request carrying no declared fields. Its only content is any unknown fields it was parsed or
     * merged with, and those are kept and written back out.
     */
    public static final class CGetRecommendCountReq extends GeneratedMessage implements CGetRecommendCountReqOrBuilder {

        /**
         * Shared empty instance. Builder mergeFrom compares against it by identity so that merging
         * it is skipped.
         */
        private static final CGetRecommendCountReq defaultInstance = new CGetRecommendCountReq(true);
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance.initFields();
        }

        /**
         * Used only to make the default instance; the boolean is not read.
         */
        private CGetRecommendCountReq(final boolean noInit) {
        }

        public static CGetRecommendCountReq getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Vip.internal_static_CGetRecommendCountReq_descriptor;
        }

        /**
         * Reads a varint length prefix and then that many bytes. If the stream ends before any
         * prefix is read, it returns null instead of throwing, so a caller can read framed
         * messages in a loop until null.
         */
        public static CGetRecommendCountReq parseDelimitedFrom(final InputStream input) throws IOException {
            final CGetRecommendCountReq.Builder builder = CGetRecommendCountReq.newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            }
            else {
                return null;
            }
        }

        public static CGetRecommendCountReq parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            final CGetRecommendCountReq.Builder builder = CGetRecommendCountReq.newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            }
            else {
                return null;
            }
        }

        /**
         * Every parseFrom overload takes the same path: a fresh builder merges the whole input,
         * then buildParsed reports any initialization failure as InvalidProtocolBufferException.
         */
        public static CGetRecommendCountReq parseFrom(final byte[] data) throws InvalidProtocolBufferException {
            return CGetRecommendCountReq.newBuilder().mergeFrom(data).buildParsed();
        }

        public static CGetRecommendCountReq parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return CGetRecommendCountReq.newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static CGetRecommendCountReq parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return CGetRecommendCountReq.newBuilder().mergeFrom(data).buildParsed();
        }

        public static CGetRecommendCountReq parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return CGetRecommendCountReq.newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static CGetRecommendCountReq parseFrom(final CodedInputStream input) throws IOException {
            return CGetRecommendCountReq.newBuilder().mergeFrom(input).buildParsed();
        }

        public static CGetRecommendCountReq parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return CGetRecommendCountReq.newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static CGetRecommendCountReq parseFrom(final InputStream input) throws IOException {
            return CGetRecommendCountReq.newBuilder().mergeFrom(input).buildParsed();
        }

        public static CGetRecommendCountReq parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return CGetRecommendCountReq.newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Caches the isInitialized answer: -1 means not yet computed and 1 means initialized. The
         * cache is valid because the message is immutable.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Caches the wire size, with -1 meaning not yet computed. Reuse is valid because the
         * content never changes after building.
         */
        private int memoizedSerializedSize = -1;

        /**
         * The base constructor takes over the builder's unknown fields, which is the only state
         * this message holds.
         */
        private CGetRecommendCountReq(final CGetRecommendCountReq.Builder builder) {
            super(builder);
        }

        @Override
        public CGetRecommendCountReq getDefaultInstanceForType() {
            return CGetRecommendCountReq.defaultInstance;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Vip.internal_static_CGetRecommendCountReq_fieldAccessorTable;
        }

        @Override
        public final boolean isInitialized() {
            // With no required fields, the first call stores 1 and returns true, and later calls
            // return from the cached branch.
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            // Fills the size cache before writing. Only unknown fields exist to write, in the
            // order they were stored.
            getSerializedSize();
            getUnknownFields().writeTo(output);
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private void initFields() {
        }

        public static CGetRecommendCountReq.Builder newBuilder() {
            return CGetRecommendCountReq.Builder.create();
        }

        public static CGetRecommendCountReq.Builder newBuilder(final CGetRecommendCountReq prototype) {
            // Starts an empty builder and merges the prototype into it; the prototype itself is
            // left as it is.
            return CGetRecommendCountReq.newBuilder().mergeFrom(prototype);
        }

        @Override
        public CGetRecommendCountReq.Builder newBuilderForType() {
            return CGetRecommendCountReq.newBuilder();
        }

        @Override
        public CGetRecommendCountReq.Builder toBuilder() {
            return CGetRecommendCountReq.newBuilder(this);
        }

        @Override
        public int getSerializedSize() {
            // For this message the size is just that of the unknown fields, so an empty request
            // has size 0 and writes no bytes.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected CGetRecommendCountReq.Builder newBuilderForType(final BuilderParent parent) {
            // A builder with a parent reports its changes upward through onChanged, so an
            // enclosing builder can see that it was modified.
            final CGetRecommendCountReq.Builder builder = new CGetRecommendCountReq.Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart of the request. Only its unknown-field set changes, through parsing,
         * merging and clear.
         */
        public static final class Builder extends GeneratedMessage.Builder<CGetRecommendCountReq.Builder> implements CGetRecommendCountReqOrBuilder {

            public static final Descriptors.Descriptor getDescriptor() {
                return Vip.internal_static_CGetRecommendCountReq_descriptor;
            }

            private static Builder create() {
                final Builder builder = new Builder();
                return builder;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(final BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (CGetRecommendCountReq.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public CGetRecommendCountReq build() {
                // Throws the unchecked UninitializedMessageException when the built message is not
                // initialized. Given isInitialized above, that branch is not taken here.
                final CGetRecommendCountReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public CGetRecommendCountReq.Builder clear() {
                // The base clear drops the unknown fields, which is all this builder holds.
                super.clear();
                return this;
            }

            @Override
            public CGetRecommendCountReq.Builder clone() {
                // Copies the current state into a fresh builder by way of a built message.
                return CGetRecommendCountReq.Builder.create().mergeFrom(buildPartial());
            }

            @Override
            public CGetRecommendCountReq getDefaultInstanceForType() {
                return CGetRecommendCountReq.getDefaultInstance();
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CGetRecommendCountReq.getDescriptor();
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Vip.internal_static_CGetRecommendCountReq_fieldAccessorTable;
            }

            /**
             * Same check as build, but reported as InvalidProtocolBufferException, the checked
             * type that the parse methods declare.
             */
            private CGetRecommendCountReq buildParsed() throws InvalidProtocolBufferException {
                final CGetRecommendCountReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CGetRecommendCountReq buildPartial() {
                // Builds without any initialization check. onBuilt lets the base builder record
                // that a message was produced from its current state.
                final CGetRecommendCountReq result = new CGetRecommendCountReq(this);
                onBuilt();
                return result;
            }

            public CGetRecommendCountReq.Builder mergeFrom(final CGetRecommendCountReq other) {
                // Merging the default instance adds nothing, so it returns at once without
                // copying.
                if (other == CGetRecommendCountReq.getDefaultInstance()) {
                    return this;
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public CGetRecommendCountReq.Builder mergeFrom(final Message other) {
                // A message of the same type takes the typed merge. Any other message goes through
                // the base class's descriptor-driven merge.
                if (other instanceof CGetRecommendCountReq) {
                    return mergeFrom((CGetRecommendCountReq) other);
                }
                else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            @Override
            public CGetRecommendCountReq.Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                // Starts from the builder's existing unknown fields so that parsing adds to them
                // rather than replacing them.
                final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    // readTag returns 0 at end of input. Since the request declares no fields,
                    // every other tag goes to default.
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            this.setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            // parseUnknownField stores the field and returns true. It returns
                            // false on an end-group tag, which also ends this message; the fields
                            // collected so far are kept in both exit paths.
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public final boolean isInitialized() {
                // No required fields, so a builder in any state can be built.
                return true;
            }
        }
    }

    /**
     * Read view shared by the response message and its builder, so counts can be read from either
     * one.
     */
    public interface CGetRecommendCountRespOrBuilder extends MessageOrBuilder {

        public int getRecommendCount();

        public int getRemindCount();

        public boolean hasRecommendCount();

        public boolean hasRemindCount();
    }

    /**
     * Response with two uint32 counts: remind count at field 1 and recommend count at field 2.
     * Each count has its own presence bit.
     */
    public static final class CGetRecommendCountResp extends GeneratedMessage implements CGetRecommendCountRespOrBuilder {

        private static final CGetRecommendCountResp defaultInstance = new CGetRecommendCountResp(true);
        private static final long serialVersionUID = 0L;
        /**
         * Recommend count is field 2 even though it is declared first here. Writing and sizing
         * follow field number, so field 1 always comes first on the wire.
         */
        public static final int RECOMMEND_COUNT_FIELD_NUMBER = 2;
        public static final int REMIND_COUNT_FIELD_NUMBER = 1;

        static {
            defaultInstance.initFields();
        }

        private CGetRecommendCountResp(final boolean noInit) {
        }

        public static CGetRecommendCountResp getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Vip.internal_static_CGetRecommendCountResp_descriptor;
        }

        public static CGetRecommendCountResp parseDelimitedFrom(final InputStream input) throws IOException {
            final CGetRecommendCountResp.Builder builder = CGetRecommendCountResp.newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            }
            else {
                return null;
            }
        }

        public static CGetRecommendCountResp parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            final CGetRecommendCountResp.Builder builder = CGetRecommendCountResp.newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            }
            else {
                return null;
            }
        }

        public static CGetRecommendCountResp parseFrom(final byte[] data) throws InvalidProtocolBufferException {
            return CGetRecommendCountResp.newBuilder().mergeFrom(data).buildParsed();
        }

        public static CGetRecommendCountResp parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return CGetRecommendCountResp.newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static CGetRecommendCountResp parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return CGetRecommendCountResp.newBuilder().mergeFrom(data).buildParsed();
        }

        public static CGetRecommendCountResp parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return CGetRecommendCountResp.newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static CGetRecommendCountResp parseFrom(final CodedInputStream input) throws IOException {
            return CGetRecommendCountResp.newBuilder().mergeFrom(input).buildParsed();
        }

        public static CGetRecommendCountResp parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return CGetRecommendCountResp.newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        public static CGetRecommendCountResp parseFrom(final InputStream input) throws IOException {
            return CGetRecommendCountResp.newBuilder().mergeFrom(input).buildParsed();
        }

        public static CGetRecommendCountResp parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            return CGetRecommendCountResp.newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }

        /**
         * Presence bits: 0x1 is set when remind count (field 1) was set or parsed, and 0x2 for
         * recommend count (field 2). An unset field reads as 0 but is neither written nor counted
         * in the size.
         */
        private int bitField0_;

        private byte memoizedIsInitialized = -1;

        private int memoizedSerializedSize = -1;

        /**
         * Value of field 2. It is meaningful as present only when bit 0x2 is set, and is 0
         * otherwise in every instance built from a fresh builder.
         */
        private int recommendCount_;

        /**
         * Value of field 1, paired with bit 0x1 in the same way.
         */
        private int remindCount_;

        private CGetRecommendCountResp(final CGetRecommendCountResp.Builder builder) {
            super(builder);
        }

        @Override
        public CGetRecommendCountResp getDefaultInstanceForType() {
            return CGetRecommendCountResp.defaultInstance;
        }

        @Override
        public int getRecommendCount() {
            return recommendCount_;
        }

        @Override
        public int getRemindCount() {
            return remindCount_;
        }

        @Override
        public boolean hasRecommendCount() {
            // Tells an explicit 0 apart from an absent field, which getRecommendCount alone cannot
            // do because both return 0.
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        @Override
        public boolean hasRemindCount() {
            // Bit 0x1 belongs to remind count, matching the bit set for tag 8 while parsing.
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Vip.internal_static_CGetRecommendCountResp_fieldAccessorTable;
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            // There are no required fields, so this settles on 1 at the first call, just as in the
            // request.
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            // Fills the size cache before writing.
            getSerializedSize();
            // Only fields whose bit is set are written, field 1 then field 2, followed by the
            // stored unknown fields.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // A negative int is written as its unsigned 32-bit pattern. For example, -1 goes
                // out as 4294967295 and takes 5 varint bytes.
                output.writeUInt32(1, remindCount_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeUInt32(2, recommendCount_);
            }
            getUnknownFields().writeTo(output);
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        private void initFields() {
            // Sets the default instance's values to 0. Its bit field stays 0, so both has-methods
            // return false for it.
            remindCount_ = 0;
            recommendCount_ = 0;
        }

        public static CGetRecommendCountResp.Builder newBuilder() {
            return CGetRecommendCountResp.Builder.create();
        }

        public static CGetRecommendCountResp.Builder newBuilder(final CGetRecommendCountResp prototype) {
            // Copies only the fields the prototype has set, plus its unknown fields.
            return CGetRecommendCountResp.newBuilder().mergeFrom(prototype);
        }

        @Override
        public CGetRecommendCountResp.Builder newBuilderForType() {
            return CGetRecommendCountResp.newBuilder();
        }

        @Override
        public CGetRecommendCountResp.Builder toBuilder() {
            return CGetRecommendCountResp.newBuilder(this);
        }

        @Override
        public int getSerializedSize() {
            // Example: remind count 5 and recommend count 300, both set. Field 1 costs 1 tag byte
            // plus 1 value byte, making 2. Field 2 costs 1 tag byte plus 2 value bytes, since 300
            // is at least 128, making 3. The total is 5 plus the unknown fields.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeUInt32Size(1, remindCount_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeUInt32Size(2, recommendCount_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected CGetRecommendCountResp.Builder newBuilderForType(final BuilderParent parent) {
            final CGetRecommendCountResp.Builder builder = new CGetRecommendCountResp.Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart of the response. It keeps its own values and bit field, which
         * buildPartial copies into each new message.
         */
        public static final class Builder extends GeneratedMessage.Builder<CGetRecommendCountResp.Builder> implements CGetRecommendCountRespOrBuilder {

            /**
             * Same bit layout as the message: 0x1 for remind count and 0x2 for recommend count.
             */
            private int bitField0_;

            private int recommendCount_;

            private int remindCount_;

            public static final Descriptors.Descriptor getDescriptor() {
                return Vip.internal_static_CGetRecommendCountResp_descriptor;
            }

            private static Builder create() {
                final Builder builder = new Builder();
                return builder;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(final BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (CGetRecommendCountResp.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public CGetRecommendCountResp build() {
                final CGetRecommendCountResp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public CGetRecommendCountResp.Builder clear() {
                // Resets both values to 0 and clears their bits, after the base clear has dropped
                // the unknown fields.
                super.clear();
                remindCount_ = 0;
                bitField0_ = bitField0_ & ~0x00000001;
                recommendCount_ = 0;
                bitField0_ = bitField0_ & ~0x00000002;
                return this;
            }

            @Override
            public CGetRecommendCountResp.Builder clone() {
                return CGetRecommendCountResp.Builder.create().mergeFrom(buildPartial());
            }

            @Override
            public CGetRecommendCountResp getDefaultInstanceForType() {
                return CGetRecommendCountResp.getDefaultInstance();
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CGetRecommendCountResp.getDescriptor();
            }

            @Override
            public int getRecommendCount() {
                return recommendCount_;
            }

            @Override
            public int getRemindCount() {
                return remindCount_;
            }

            @Override
            public boolean hasRecommendCount() {
                // Reads the builder's own bit, which setRecommendCount, clearRecommendCount, clear
                // and parsing update.
                return (bitField0_ & 0x00000002) == 0x00000002;
            }

            @Override
            public boolean hasRemindCount() {
                return (bitField0_ & 0x00000001) == 0x00000001;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Vip.internal_static_CGetRecommendCountResp_fieldAccessorTable;
            }

            private CGetRecommendCountResp buildParsed() throws InvalidProtocolBufferException {
                final CGetRecommendCountResp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CGetRecommendCountResp buildPartial() {
                final CGetRecommendCountResp result = new CGetRecommendCountResp(this);
                // Values are copied even when unset, in which case they hold 0. Only the set bits
                // carry over, so the result's has-methods answer the same as the builder's.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x00000001) == 0x00000001) {
                    to_bitField0_ |= 0x00000001;
                }
                result.remindCount_ = remindCount_;
                if ((from_bitField0_ & 0x00000002) == 0x00000002) {
                    to_bitField0_ |= 0x00000002;
                }
                result.recommendCount_ = recommendCount_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public CGetRecommendCountResp.Builder mergeFrom(final CGetRecommendCountResp other) {
                // Only fields present in other overwrite this builder. For example, merging a
                // message holding just recommend count 7 into a builder holding remind count 3
                // gives remind 3 and recommend 7.
                if (other == CGetRecommendCountResp.getDefaultInstance()) {
                    return this;
                }
                if (other.hasRemindCount()) {
                    setRemindCount(other.getRemindCount());
                }
                if (other.hasRecommendCount()) {
                    setRecommendCount(other.getRecommendCount());
                }
                // Unknown fields from other are combined with this builder's, not substituted for
                // them.
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public CGetRecommendCountResp.Builder mergeFrom(final Message other) {
                if (other instanceof CGetRecommendCountResp) {
                    return mergeFrom((CGetRecommendCountResp) other);
                }
                else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            @Override
            public CGetRecommendCountResp.Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                // Keeps existing unknown fields, so repeated merges from several inputs add up.
                final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    final int tag = input.readTag();
                    // The default label comes before cases 8 and 16, but Java tries all case
                    // labels first, so only tags other than 0, 8 and 16 reach default.
                    switch (tag) {
                        case 0:
                            this.setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        // Tag 8 is field 1 shifted left 3 bits with wire type 0 (varint). If the
                        // field appears again later, the later value wins. Field 1 sent with any
                        // other wire type, such as tag 10, lands in the unknown fields instead.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            remindCount_ = input.readUInt32();
                            break;
                        }
                        // Tag 16 is field 2 shifted left 3 bits with wire type 0, handled the same
                        // way as tag 8.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            recommendCount_ = input.readUInt32();
                            break;
                        }
                    }
                }
            }

            /**
             * Accepts any int, and a negative value is sent as a large unsigned number. onChanged
             * tells a parent builder, if there is one, about the change.
             */
            public CGetRecommendCountResp.Builder setRecommendCount(final int value) {
                bitField0_ |= 0x00000002;
                recommendCount_ = value;
                onChanged();
                return this;
            }

            public CGetRecommendCountResp.Builder clearRecommendCount() {
                // Clearing the bit means the field is omitted on write and hasRecommendCount
                // returns false, not just that the value is 0.
                bitField0_ = bitField0_ & ~0x00000002;
                recommendCount_ = 0;
                onChanged();
                return this;
            }

            public CGetRecommendCountResp.Builder setRemindCount(final int value) {
                // Marks field 1 present even when the value is 0, so an explicit 0 is still
                // written.
                bitField0_ |= 0x00000001;
                remindCount_ = value;
                onChanged();
                return this;
            }

            public CGetRecommendCountResp.Builder clearRemindCount() {
                // Drops field 1 from output and resets its value to 0.
                bitField0_ = bitField0_ & ~0x00000001;
                remindCount_ = 0;
                onChanged();
                return this;
            }
        }
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        // Returns the file descriptor stored by the assigner in the static block below.
        return Vip.descriptor;
    }

    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized descriptor of the file, split into concatenated literals. The assigner takes
        // its two message types by position, index 0 and index 1.
        final String[] descriptorData = {
                "\n\tvip.proto\"\27\n\025CGetRecommendCountReq\"G\n\026CGetRecommendCo" + "untResp\022\024\n\fremind_count\030\001 \001(\r\022\027\n\017recomme" + "nd_count\030\002 \001(\r"
        };
        // Called back once the bytes have been parsed into a FileDescriptor. It stores the root
        // and derives each message's descriptor and accessor table from it.
        final Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {

            @Override
            public ExtensionRegistry assignDescriptors(final Descriptors.FileDescriptor root) {
                Vip.descriptor = root;
                Vip.internal_static_CGetRecommendCountReq_descriptor = Vip.getDescriptor().getMessageTypes().get(0);
                Vip.internal_static_CGetRecommendCountReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(Vip.internal_static_CGetRecommendCountReq_descriptor,
                        new java.lang.String[] {}, CGetRecommendCountReq.class, CGetRecommendCountReq.Builder.class);
                Vip.internal_static_CGetRecommendCountResp_descriptor = Vip.getDescriptor().getMessageTypes().get(1);
                // Each name resolves reflectively to the matching get, set, has and clear
                // accessors, such as getRemindCount. The order of the names follows field order in
                // the descriptor, field 1 then field 2.
                Vip.internal_static_CGetRecommendCountResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(Vip.internal_static_CGetRecommendCountResp_descriptor,
                        new java.lang.String[] { "RemindCount", "RecommendCount", }, CGetRecommendCountResp.class, CGetRecommendCountResp.Builder.class);
                // Returning null means no extension registry is supplied to re-read the
                // descriptor's options.
                return null;
            }
        };
        // Passes an empty dependency array, so the file is built without referring to any other
        // descriptor file.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {
        }, assigner);
    }
}
