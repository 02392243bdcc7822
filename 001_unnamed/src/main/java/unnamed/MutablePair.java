package unnamed;

public final class MutablePair<F, S> {
    public F first;
    public S second;

    public MutablePair() {
    }

    public MutablePair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final String toString() {
        if (this.second == null) {
            return new StringBuilder(String.valueOf(super.toString())).append(", first:").append(this.first).append(", second:").append(this.second).toString();
        }
        String stringBuilder = new StringBuilder(String.valueOf(super.toString())).append(", first:").append(this.first).append(", second:").toString();
        return new StringBuilder(String.valueOf(stringBuilder)).append(this.second.toString()).toString();
    }
}
