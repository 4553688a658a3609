/*
 * Stand-in for the host platform's query filter (not the platform's code), evaluated against the
 * in-memory store. A property may walk references and entries ("entry.field", "ref.id"); an entry
 * matches when any of its rows does. Compares: = != >= in.
 */
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();
    private final List<QFilter> ors = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp.trim().toLowerCase();
        this.value = value;
    }

    public QFilter and(QFilter other) {
        ands.add(other);
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter or(QFilter other) {
        ors.add(other);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public static boolean matchAll(QFilter[] filters, DynamicObject bill) {
        return filters == null || Arrays.stream(filters).allMatch(f -> f == null || f.test(bill));
    }

    public boolean test(DynamicObject bill) {
        List<Object> found = values(bill, property.split("\\."), 0);
        boolean own = found.isEmpty() ? compare(null) : found.stream().anyMatch(this::compare);
        own = own && ands.stream().allMatch(f -> f.test(bill));
        return own || ors.stream().anyMatch(f -> f.test(bill));
    }

    private static List<Object> values(Object at, String[] path, int index) {
        List<Object> found = new ArrayList<>();
        if (index == path.length) {
            found.add(at instanceof DynamicObject ? ((DynamicObject) at).getPkValue() : at);
        } else if (at instanceof Collection) {
            ((Collection<?>) at).forEach(row -> found.addAll(values(row, path, index)));
        } else if (at instanceof DynamicObject) {
            found.addAll(values(((DynamicObject) at).get(path[index]), path, index + 1));
        } else if (at != null) {
            found.add(null);
        }
        return found;
    }

    private boolean compare(Object actual) {
        // Only the =, !=, in and >= compares are evaluated in this stub; any other compare, such
        // as < or like, which the platform's QFilter accepts, throws IllegalArgumentException
        // here.
        switch (cp) {
            case "=": return same(actual, value);
            case "!=": return !same(actual, value);
            case "in": return items().stream().anyMatch(v -> same(actual, v));
            case ">=": return order(actual) >= 0;
            default: throw new IllegalArgumentException("compare not known: " + cp);
        }
    }

    private Collection<?> items() {
        if (value instanceof Collection) {
            return (Collection<?>) value;
        }
        return value instanceof Object[] ? Arrays.asList((Object[]) value) : List.of(value);
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == null && (b == null || b.toString().isEmpty()) || b == null && a.toString().isEmpty();
        }
        if (a instanceof Number || b instanceof Number) {
            try {
                return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        if (a instanceof Date || b instanceof Date) {
            return Objects.equals(DynamicObject.toDate(a), DynamicObject.toDate(b));
        }
        return a.toString().equals(b.toString());
    }

    private int order(Object actual) {
        if (actual == null || value == null) {
            return actual == value ? 0 : actual == null ? -1 : 1;
        }
        if (actual instanceof Date || value instanceof Date) {
            return DynamicObject.toDate(actual).compareTo(DynamicObject.toDate(value));
        }
        if (actual instanceof Number || value instanceof Number) {
            return new BigDecimal(actual.toString()).compareTo(new BigDecimal(value.toString()));
        }
        return actual.toString().compareTo(value.toString());
    }
}
