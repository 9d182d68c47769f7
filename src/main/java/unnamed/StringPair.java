/*
 * A plain key and value pair; the constructor's byte argument is ignored.
 */
package unnamed;

final class StringPair
{
  String key;
  String value;

  private StringPair() {
  }

  StringPair(byte unused) {
    this();
  }
}
