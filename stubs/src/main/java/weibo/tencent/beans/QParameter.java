// Stand-in for the Tencent Weibo SDK's request parameter bean (weibo.tencent.beans.QParameter):
// one name/value pair of an OAuth 1.0 request, ordered by name and then value as the signature
// base string needs. The SDK is not served by a registry.
package weibo.tencent.beans;

public class QParameter implements Comparable<QParameter> {
    private final String name;
    private final String value;

    public QParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int compareTo(QParameter other) {
        int result = name.compareTo(other.name);
        if (result == 0) {
            result = value.compareTo(other.value);
        }
        return result;
    }
}
