/*
 * Declares two protocol-buffer messages and the descriptor setup the protobuf runtime needs to
 * reflect over them. The request holds two optional unsigned 32-bit numbers and the response holds
 * one optional string. A request is filled through its Builder and serialized with writeTo. Reply
 * bytes become a response through CStatisBangQueryResp.parseFrom, which runs the Builder's tag
 * loop and then buildParsed. Each message and builder records in bitField0_ which optional fields
 * were set, so an explicit default value is told apart from an absent field. The closing static
 * block fills the static fields that getDescriptor and internalGetFieldAccessorTable return.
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
 * Descriptors and message classes of statis.proto, in the form protoc 2.4.1 gives them (see Vip). The messages of the "statis" command.
 */
public final class Statis {

    /**
     * These four fields start null and are assigned once, by the assigner in the final static
     * block. Both messages and both builders read them. Reading one of them from a nested class
     * triggers Statis's class initialization, so the static block has already run by then.
     */
    private static Descriptors.Descriptor internal_static_CStatisBangQueryReq_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CStatisBangQueryReq_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_CStatisBangQueryResp_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CStatisBangQueryResp_fieldAccessorTable;

    /**
     * Statis only holds nested types and static descriptors, and the private constructor keeps it
     * from being instantiated.
     */
    private Statis() {
    }

    /**
     * The message and its Builder both implement this, so code that only reads type and industry
     * id can take either one.
     */
    public interface CStatisBangQueryReqOrBuilder extends MessageOrBuilder {

        public boolean hasType();

        public int getType();

        public boolean hasIndustryId();

        public int getIndustryId();
    }

    /**
     * Asks for the team statistics of an industry.
     */
    public static final class CStatisBangQueryReq extends GeneratedMessage implements CStatisBangQueryReqOrBuilder {

        /**
         * The shared empty message, made with the constructor that skips the builder. Its fields
         * get their defaults in the static block below. That block must stay after this
         * declaration, because static initializers run in text order and initFields would
         * otherwise meet a null instance.
         */
        private static final CStatisBangQueryReq defaultInstance = new CStatisBangQueryReq(true);
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance.initFields();
        }

        /**
         * Bit 0x1 marks type as set and bit 0x2 marks industry id as set. For example, setType(0)
         * still sets 0x1, so a zero type is written to the wire instead of being dropped as
         * absent.
         */
        private int bitField0_;
        private int type_;
        private int industryId_;
        /**
         * -1 means not yet computed and 1 means initialized. The message has no required fields,
         * so the value cached here is always 1.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * -1 until getSerializedSize first runs. The cached size stays valid because no shown code
         * changes a built message's fields after buildPartial has filled them.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Used only for the default instance; the fields stay zero until initFields runs.
         */
        private CStatisBangQueryReq(final boolean noInit) {
        }

        /**
         * super(builder) takes over the builder's unknown fields. buildPartial copies the field
         * values and presence bits right after this.
         */
        private CStatisBangQueryReq(final Builder builder) {
            super(builder);
        }

        public static CStatisBangQueryReq getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Statis.internal_static_CStatisBangQueryReq_descriptor;
        }

        /**
         * The base builder's mergeFrom(ByteString) wraps the bytes in a CodedInputStream and runs
         * the tag loop below. Malformed input raises InvalidProtocolBufferException, and an empty
         * ByteString yields a message with neither field set.
         */
        public static CStatisBangQueryReq parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CStatisBangQueryReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean hasType() {
            // Presence comes only from the bit, not from the value. A parsed type of 0 reports
            // true if the field appeared on the wire.
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public int getType() {
            // Returns 0 when the field is absent, so hasType is the way to tell absence from a
            // real 0. The wire type is unsigned 32-bit held in a Java int, so 4294967295 reads
            // back as -1.
            return type_;
        }

        @Override
        public boolean hasIndustryId() {
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

        @Override
        public int getIndustryId() {
            return industryId_;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Statis.internal_static_CStatisBangQueryReq_fieldAccessorTable;
        }

        private void initFields() {
            type_ = 0;
            industryId_ = 0;
        }

        @Override
        public final boolean isInitialized() {
            // The first call stores 1 and returns true; later calls return the cached byte.
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            // Computes and caches the size before any bytes are written, as the sibling messages
            // also do before writeTo.
            getSerializedSize();
            // Only fields whose bit is set are written, under field numbers 1 and 2. These numbers
            // must match tags 8 and 16 in the parser.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeUInt32(1, type_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeUInt32(2, industryId_);
            }
            // Fields this class does not know are written back unchanged, so data kept from a
            // parse survives a round trip.
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Sums tag plus varint length per set field. Example: type 5 set and industry id unset
            // gives computeUInt32Size(1, 5) = 1 tag byte + 1 value byte = 2, plus any
            // unknown-field bytes.
            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeUInt32Size(1, type_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeUInt32Size(2, industryId_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Starts from a fresh builder and merges in only the prototype's set fields and its
         * unknown fields.
         */
        public static Builder newBuilder(final CStatisBangQueryReq prototype) {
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
            // Builder variant that reports changes through BuilderParent, for use when this
            // message is edited inside a parent builder.
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CStatisBangQueryReqOrBuilder {

            /**
             * Same bit layout as the message's bitField0_; buildPartial copies it across
             * unchanged.
             */
            private int bitField0_;
            private int type_ = 0;
            private int industryId_ = 0;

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
                return Statis.internal_static_CStatisBangQueryReq_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                // super.clear() drops the unknown fields. The explicit resets then restore both
                // values to 0 and remove both presence bits.
                super.clear();
                type_ = 0;
                industryId_ = 0;
                bitField0_ = 0;
                return this;
            }

            @Override
            public Builder clone() {
                // buildPartial takes a snapshot of this builder, and merging it into a new builder
                // copies the set fields and unknown fields. The two builders then change
                // independently.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CStatisBangQueryReq.getDescriptor();
            }

            @Override
            public CStatisBangQueryReq getDefaultInstanceForType() {
                return CStatisBangQueryReq.getDefaultInstance();
            }

            @Override
            public CStatisBangQueryReq build() {
                // isInitialized always returns true here, so this check never throws for this
                // type.
                final CStatisBangQueryReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Same as build, but any failure surfaces as InvalidProtocolBufferException, so
             * parseFrom callers handle one checked exception type.
             */
            private CStatisBangQueryReq buildParsed() throws InvalidProtocolBufferException {
                final CStatisBangQueryReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CStatisBangQueryReq buildPartial() {
                // Field values are copied into the new message, so later setType or setIndustryId
                // calls on this builder do not reach the returned message.
                final CStatisBangQueryReq result = new CStatisBangQueryReq(this);
                result.type_ = type_;
                result.industryId_ = industryId_;
                result.bitField0_ = bitField0_;
                // onBuilt lets the base builder reset its change tracking now that a message has
                // been produced.
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                // A message of this exact type takes the fast field-by-field path. Any other
                // Message goes through the base class, which merges reflectively by descriptor.
                if (other instanceof CStatisBangQueryReq) {
                    return mergeFrom((CStatisBangQueryReq) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CStatisBangQueryReq other) {
                // Identity check: merging the shared default instance changes nothing. An equal
                // but distinct empty message still goes through the checks below, with the same
                // result.
                if (other == CStatisBangQueryReq.getDefaultInstance()) {
                    return this;
                }
                // Only fields set in other overwrite this builder. For example, merging {type=2}
                // into {type=1, industryId=9} gives {type=2, industryId=9}.
                if (other.hasType()) {
                    setType(other.getType());
                }
                if (other.hasIndustryId()) {
                    setIndustryId(other.getIndustryId());
                }
                // Unknown fields are combined with this builder's existing ones instead of
                // replacing them.
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * If the stream throws partway through, values read so far stay set in this builder.
             * The unknown fields gathered in the local builder are not stored.
             */
            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                // The local builder is seeded with the unknown fields already held, so repeated
                // merges keep earlier unknown data.
                final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    // readTag returns 0 at the end of the input, which ends the loop through the
                    // case-0 branch.
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            // parseUnknownField keeps an unrecognised field and returns true. It
                            // returns false on an end-group tag, which ends this message.
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        // Tag 8 is field 1 << 3 | wire type 0 (varint). If field 1 arrives with
                        // another wire type, for example tag 10, the default branch keeps it as an
                        // unknown field and hasType stays false.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            type_ = input.readUInt32();
                            break;
                        }
                        // Tag 16 is field 2 << 3 | varint. If the field repeats on the wire, the
                        // last value read wins.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            industryId_ = input.readUInt32();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasType() {
                return (bitField0_ & 0x00000001) == 0x00000001;
            }

            @Override
            public int getType() {
                return type_;
            }

            /**
             * Any int is accepted. A negative value is written as a large unsigned number, for
             * example -1 goes out as 4294967295.
             */
            public Builder setType(final int value) {
                bitField0_ |= 0x00000001;
                type_ = value;
                onChanged();
                return this;
            }

            public Builder clearType() {
                // Clears the presence bit as well as the value, so the field is left out of the
                // next build's encoding.
                bitField0_ = bitField0_ & ~0x00000001;
                type_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasIndustryId() {
                return (bitField0_ & 0x00000002) == 0x00000002;
            }

            @Override
            public int getIndustryId() {
                return industryId_;
            }

            /**
             * Sets bit 0x2 even for 0, so industry id 0 is still sent.
             */
            public Builder setIndustryId(final int value) {
                bitField0_ |= 0x00000002;
                industryId_ = value;
                onChanged();
                return this;
            }

            /**
             * Restores the absent state: bit 0x2 cleared and value back to 0.
             */
            public Builder clearIndustryId() {
                bitField0_ = bitField0_ & ~0x00000002;
                industryId_ = 0;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Shared by the response message and its Builder for read-only access to the single text
     * field.
     */
    public interface CStatisBangQueryRespOrBuilder extends MessageOrBuilder {

        public boolean hasData();

        public String getData();
    }

    /**
     * The team statistics, as the JSON text the app stores.
     */
    public static final class CStatisBangQueryResp extends GeneratedMessage implements CStatisBangQueryRespOrBuilder {

        /**
         * The shared empty response. initFields in the static block below gives it "" instead of a
         * null string.
         */
        private static final CStatisBangQueryResp defaultInstance = new CStatisBangQueryResp(true);
        private static final long serialVersionUID = 0L;

        static {
            defaultInstance.initFields();
        }

        /**
         * Only bit 0x1 is used; it marks data as present.
         */
        private int bitField0_;
        private String data_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private CStatisBangQueryResp(final boolean noInit) {
        }

        private CStatisBangQueryResp(final Builder builder) {
            super(builder);
        }

        public static CStatisBangQueryResp getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Statis.internal_static_CStatisBangQueryResp_descriptor;
        }

        /**
         * Same parse path as the request: tag loop, then buildParsed. Invalid UTF-8 or truncated
         * input is reported as InvalidProtocolBufferException by the stream.
         */
        public static CStatisBangQueryResp parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public CStatisBangQueryResp getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean hasData() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

        @Override
        public String getData() {
            // Returns "" when the field is absent. An empty string that was sent explicitly can
            // only be told apart through hasData.
            return data_;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Statis.internal_static_CStatisBangQueryResp_fieldAccessorTable;
        }

        private void initFields() {
            // Keeps the default instance's getData from returning null.
            data_ = "";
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
            getSerializedSize();
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // writeString emits tag 10, a varint byte length and the UTF-8 bytes of the text.
                output.writeString(1, data_);
            }
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // Example: data "{}" costs 1 tag byte + 1 length byte + 2 content bytes = 4. A
                // text of 128 or more UTF-8 bytes needs a 2-byte length.
                size += CodedOutputStream.computeStringSize(1, data_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(final CStatisBangQueryResp prototype) {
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
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements CStatisBangQueryRespOrBuilder {

            private int bitField0_;
            /**
             * Starts as "" so getData on a fresh builder never returns null.
             */
            private String data_ = "";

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
                return Statis.internal_static_CStatisBangQueryResp_fieldAccessorTable;
            }

            @Override
            public Builder clear() {
                super.clear();
                // Resets to "" rather than null, which keeps the non-null rule that setData
                // enforces.
                data_ = "";
                bitField0_ = 0;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return CStatisBangQueryResp.getDescriptor();
            }

            @Override
            public CStatisBangQueryResp getDefaultInstanceForType() {
                return CStatisBangQueryResp.getDefaultInstance();
            }

            @Override
            public CStatisBangQueryResp build() {
                final CStatisBangQueryResp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private CStatisBangQueryResp buildParsed() throws InvalidProtocolBufferException {
                final CStatisBangQueryResp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            @Override
            public CStatisBangQueryResp buildPartial() {
                final CStatisBangQueryResp result = new CStatisBangQueryResp(this);
                // The String reference is shared with the message; Java strings are immutable.
                result.data_ = data_;
                result.bitField0_ = bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(final Message other) {
                if (other instanceof CStatisBangQueryResp) {
                    return mergeFrom((CStatisBangQueryResp) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final CStatisBangQueryResp other) {
                if (other == CStatisBangQueryResp.getDefaultInstance()) {
                    return this;
                }
                if (other.hasData()) {
                    // Overwrites data only when other has it set; an absent data in other leaves
                    // this builder's value alone.
                    setData(other.getData());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        default: {
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        // Tag 10 is field 1 << 3 | wire type 2 (length-delimited). readString
                        // decodes the UTF-8 bytes.
                        case 10: {
                            bitField0_ |= 0x00000001;
                            data_ = input.readString();
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean hasData() {
                return (bitField0_ & 0x00000001) == 0x00000001;
            }

            @Override
            public String getData() {
                return data_;
            }

            public Builder setData(final String value) {
                // A null value throws NullPointerException before any state changes. Use clearData
                // to make the field absent.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                data_ = value;
                onChanged();
                return this;
            }

            public Builder clearData() {
                // Clears bit 0x1 and restores "", so a later build leaves data out of the
                // encoding.
                bitField0_ = bitField0_ & ~0x00000001;
                data_ = "";
                onChanged();
                return this;
            }
        }
    }

    /**
     * Set once by the assigner below and returned by getDescriptor.
     */
    private static Descriptors.FileDescriptor descriptor;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        // The serialized description of both message types, passed as-is to the runtime. It must
        // stay in step with the classes above, since the assigner picks message types out of it by
        // position.
        final String[] descriptorData = {
                "\012\014statis.proto\"8\012\023CStatisBangQueryReq\022\014\012\004type" +
                "\030\001 \001(\015\022\023\012\013industry_id\030\002 \001(\015\"$\012" +
                "\024CStatisBangQueryResp\022\014\012\004data\030\001 \001(\011"
        };
        // Called back by the runtime with the built file descriptor, to fill the static fields
        // above.
        final Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {

            @Override
            public ExtensionRegistry assignDescriptors(final Descriptors.FileDescriptor root) {
                // Must come first, because the lines below read the descriptor back through
                // getDescriptor().
                descriptor = root;
                // Index 0 and index 1 follow the order of the message types in descriptorData.
                // Reordering them there would attach the wrong descriptor to each class.
                internal_static_CStatisBangQueryReq_descriptor = getDescriptor().getMessageTypes().get(0);
                // Each name is matched to the descriptor's fields in order and used to find the
                // hasX, getX and setX methods by reflection. For example, "IndustryId" leads to
                // hasIndustryId and getIndustryId.
                internal_static_CStatisBangQueryReq_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CStatisBangQueryReq_descriptor,
                        new String[] { "Type", "IndustryId" }, CStatisBangQueryReq.class, CStatisBangQueryReq.Builder.class);
                internal_static_CStatisBangQueryResp_descriptor = getDescriptor().getMessageTypes().get(1);
                internal_static_CStatisBangQueryResp_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CStatisBangQueryResp_descriptor,
                        new String[] { "Data" }, CStatisBangQueryResp.class, CStatisBangQueryResp.Builder.class);
                // Returning null registers no extensions, and neither message declares any.
                return null;
            }
        };
        // The empty array means the file depends on no other descriptor file. The runtime parses
        // descriptorData, builds the descriptors, then calls the assigner.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {}, assigner);
    }
}
