package unnamed;

/** The protobuf language proto syntax, either proto2 or proto3. */
public enum ProtoSyntax {
  /**
   * RawMessageInfo returns PROTO2 only when flag bit 0 is set.
   */
  PROTO2,
  PROTO3
}
