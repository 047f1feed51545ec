// Stand-in for the phone's contacts store (ContactsContract), which Robolectric lacks. It answers
// queries on the phone rows from a CSV file (name,number,photo_uri,starred, with a header line),
// honouring the projection, a "column = ?" selection and a "column [ASC|DESC]" sort order.
package contactsstub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhoneContactsProvider extends ContentProvider {

    public static final String DEFAULT_CSV = "stubs/contacts.csv";
    private static final String[] COLUMNS = {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI, Phone.STARRED};

    private final String csvPath;

    public PhoneContactsProvider(String csvPath) {
        this.csvPath = csvPath;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!Phone.CONTENT_URI.equals(uri)) {
            return null;
        }
        List<String[]> rows = readRows();
        if (selection != null) {
            // This stub understands only one "column = value" test, where "?" takes the first
            // selection argument. The Android contacts provider accepts full SQL WHERE clauses
            // with AND, OR and other operators.
            String[] condition = selection.split("=");
            int column = columnIndex(condition[0]);
            String wanted = condition[1].trim().equals("?") ? selectionArgs[0] : condition[1].trim();
            List<String[]> selected = new ArrayList<>();
            for (String[] row : rows) {
                if (wanted.equals(row[column])) {
                    selected.add(row);
                }
            }
            rows = selected;
        }
        if (sortOrder != null) {
            String[] order = sortOrder.trim().split("\\s+");
            final int column = columnIndex(order[0]);
            Comparator<String[]> comparator = new Comparator<String[]>() {
                @Override
                public int compare(String[] lhs, String[] rhs) {
                    return lhs[column].compareToIgnoreCase(rhs[column]);
                }
            };
            Collections.sort(rows, order.length > 1 && order[1].equalsIgnoreCase("DESC")
                    ? Collections.reverseOrder(comparator) : comparator);
        }
        String[] columns = projection != null ? projection : COLUMNS;
        int[] indexes = new int[columns.length];
        for (int i = 0; i < columns.length; i++) {
            indexes[i] = columnIndex(columns[i]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (String[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                String value = row[indexes[i]];
                values[i] = value.isEmpty() ? null : value;
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static int columnIndex(String name) {
        int index = Arrays.asList(COLUMNS).indexOf(name.trim());
        if (index < 0) {
            throw new IllegalArgumentException("no column " + name);
        }
        return index;
    }

    /**
     * Each row gets its line number as _ID, followed by the CSV's four fields.
     */
    private List<String[]> readRows() {
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(csvPath), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + csvPath, e);
        }
        List<String[]> rows = new ArrayList<>();
        for (int i = 1; i < lines.size(); i++) {
            if (lines.get(i).trim().isEmpty()) {
                continue;
            }
            String[] fields = lines.get(i).split(",", -1);
            rows.add(new String[]{String.valueOf(i), fields[0], fields[1], fields[2], fields[3]});
        }
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        // This stub gives null for every URI, whereas the Android contacts provider reports a MIME
        // type for its data URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Every write throws in this stub, while the Android contacts provider accepts inserts,
        // updates and deletes when the caller holds write permission.
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
