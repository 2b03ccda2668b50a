/*
 * Keeps a most-recent-first list of logged-in accounts in memory and mirrors it to a one-line
 * encrypted file on external storage, with a byte-for-byte copy kept as a backup. The constructor
 * checks storage permission once and loads the list from the primary file, or from the backup when
 * the primary is missing or unreadable. Without that permission, loads return an empty list and
 * saves, removals and deletions return without touching the disk. Saves and removals rebuild the
 * list, rewrite the primary file and then copy it over the backup. Each account is encrypted on
 * its own with the signKey from the SDK init data, and the encrypted records are joined with
 * commas.
 */
package cn.mibetia.supersdk.db;

import android.content.Context;
import android.os.Environment;

import cn.mibetia.supersdk.bean.AccountInfo2;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.antiaddiction.AppController;
import cn.mibetia.supersdk.util.CipherUtil;
import cn.mibetia.supersdk.util.HighlightUtils;
import cn.mibetia.supersdk.util.permission.PermissionHelper;
import cn.mibetia.supersdk.util.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 帐号数据库
 * <p>
 * 加密的密钥为SDK初始化数据中的signKey。
 */
public class AccountDatabase {

    /** 本地手机号或子帐号登录 */
    private static final int TYPE_LOCAL = 1;
    /** 平台帐号 */
    private static final int TYPE_SYNCED = 2;

    /** 最多缓存的数量 */
    private static final int MAX_ACCOUNT_COUNT = 30;

    private static final String TAG = LogUtil.makeLogTag("AccountDatabase");
    /**
     * Both paths are fixed once, at class load, from the external storage root; the backup file
     * sits directly in that root, so only the primary needs its own parent directory.
     */
    private static final File PRIMARY_FILE = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/changwan/ewan.sys");
    private static final File BACKUP_FILE = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ewsys");
    /**
     * A zero-length array used only as a monitor; because it is static, reads, writes and copies
     * are serialized across every instance of this class.
     */
    private static final byte[] FILE_LOCK = new byte[0];
    /** sdk中的帐号信息*/
    private List<AccountInfo2> accounts;
    /** 当前是否有sd卡读写权限 */
    private boolean hasStoragePermission;

    private Context context;

    public AccountDatabase(final Context context) {
        super();
        LogUtil.d(TAG, "AccountDatabase: DB: " + PRIMARY_FILE.getName());
        this.context = context.getApplicationContext();
        // This is the only place the flag is set, so a permission granted after construction is
        // not seen by this instance and its disk operations stay skipped.
        hasStoragePermission = PermissionHelper.hasStorageRWPermission(context);
        LogUtil.w(TAG, "hasRWPermission = " + hasStoragePermission);
        if (hasStoragePermission) {
            if (!PRIMARY_FILE.getParentFile().exists()) {
                PRIMARY_FILE.getParentFile().mkdirs();
            }
        }
        // 加载数据库中的帐号
        accounts = loadAccounts();
    }

    /**
     * 根据用户名，返回该用户名已登录过的帐号信息
     *
     * @param username 用户名
     * @return 匹配的帐号，没有则返回null
     */
    public AccountInfo2 getAccountByUsername(final String username) {
        LogUtil.d(TAG, "getAccountInfo() called with: username = [" + username + "]");
        // A blank username or an empty cache returns null before the loop runs.
        if (HighlightUtils.isEmpty(username) || accounts == null || accounts.isEmpty()) {
            return null;
        }
        for (AccountInfo2 accountInfo : accounts) {
            // An exact, case-sensitive match; the first hit is returned, which is the most
            // recently saved entry because saveAccount always inserts at index 0.
            if (accountInfo.getUsername().equals(username)) {
                return accountInfo;
            }
        }
        return null;
    }

    /**
     * 根据用户名或手机号码查找已登录过的帐号
     *
     * @param username 帐号名(包括手机号码，游戏子帐号)
     * @param phone 手机号码
     * @return 匹配的帐号，没有则返回null
     */
    public AccountInfo2 getAccountByUsernameOrPhone(final String username, final String phone) {
        LogUtil.d(TAG, "getAccountInfo() called with: username = [" + username + "], phone = [" + phone + "]");
        AccountInfo2 accountInfo = getAccountByUsername(username);
        if (accountInfo != null) {
            return accountInfo;
        }
        // The phone is compared against stored usernames, not stored phone fields, so it only
        // finds accounts whose username is that number; a username match always wins.
        accountInfo = getAccountByUsername(phone);
        return accountInfo;
    }


    /**
     * 返回所有登录成功的帐号
     *
     * @return 不会返回null
     */
    public List<AccountInfo2> getAccounts() {
        // A copy is returned, so callers can change the list without touching the cache.
        return accounts == null ? new ArrayList<AccountInfo2>() : new ArrayList<AccountInfo2>(accounts);
    }

    /**
     * 从本地缓存的数据库文件中获取帐号列表
     *
     * @return 不会返回null
     */
    private List<AccountInfo2> loadAccounts() {
        List<AccountInfo2> infos = null;
        if (hasStoragePermission) {
            // The backup is read only when the primary is missing or unreadable, not when the
            // primary exists but decodes to no accounts.
            if (PRIMARY_FILE.exists() && PRIMARY_FILE.isFile() && PRIMARY_FILE.canRead()) {
                infos = decodeAccounts(readFileContent(PRIMARY_FILE));
            } else if (BACKUP_FILE.exists() && BACKUP_FILE.isFile() && BACKUP_FILE.canRead()) {
                infos = decodeAccounts(readFileContent(BACKUP_FILE));
            }
        }
        // decodeAccounts returns null for an empty file or when no key is available; that becomes
        // an empty list here.
        return infos == null ? new ArrayList<AccountInfo2>() : infos;
    }

    /**
     * 保存登录成功的帐号
     *
     * @param info 帐号
     */
    public void saveAccount(final AccountInfo2 info) {
        // Without storage permission the account is not cached in memory either.
        if (info == null || !hasStoragePermission) {
            return;
        }
        if (accounts == null) {
            accounts = new ArrayList<AccountInfo2>();
        }
        final List<AccountInfo2> newAccounts = new ArrayList<AccountInfo2>();
        AccountInfo2 oldInfo = null;
        // Only the first MAX_ACCOUNT_COUNT old entries are examined, and any with the same
        // username is left out, so after the prepend the list holds at most 31 entries. Example:
        // 30 stored plus a new username gives 31; on the next save the 31st, oldest entry is
        // skipped, so the size stays 31.
        for (int i = 0; i < accounts.size() && i < MAX_ACCOUNT_COUNT; i++) {
            oldInfo = accounts.get(i);
            if (info.getUsername().equals(oldInfo.getUsername())) {
                // An empty token marks a local login: the previous token is kept and the type
                // becomes TYPE_LOCAL; otherwise the new token stands and the type becomes
                // TYPE_SYNCED. A username not already stored keeps whatever type the caller set.
                if (HighlightUtils.isEmpty(info.getToken())) {
                    // 本地帐号登录，沿用之前保存的token
                    info.setToken(oldInfo.getToken());
                    info.setType(TYPE_LOCAL);
                } else {
                    // 登录平台帐号，保存最新的token
                    info.setType(TYPE_SYNCED);
                }
                // An empty phone on the new record falls back to the phone stored for that
                // username.
                if (HighlightUtils.isEmpty(info.getPhone())) {
                    info.setPhone(oldInfo.getPhone());
                }
            } else {
                newAccounts.add(oldInfo);
            }
        }
        // 更新缓存
        newAccounts.add(0, info);
        // The new or refreshed account always ends up first, which makes it the first match in
        // getAccountByUsername.
        accounts = newAccounts;
        // 保存所有帐号
        persistAccounts(accounts);
    }

    /**
     * 删除帐号
     */
    public void removeAccount(final String username) {
        // A null list means nothing is cached, so there is nothing to remove.
        if (HighlightUtils.isEmpty(username) || accounts == null || !hasStoragePermission) {
            return;
        }
        final List<AccountInfo2> newAccounts = new ArrayList<AccountInfo2>();
        AccountInfo2 account = null;
        for (int i = 0; i < accounts.size(); i++) {
            account = accounts.get(i);
            // Every entry with that username is dropped, not just the first.
            if (!account.getUsername().equals(username)) {
                newAccounts.add(account);
            }
        }
        // If the list becomes empty, persistAccounts deletes both files and deleteFiles resets
        // this field to null.
        accounts = newAccounts;
        // 保存帐号
        persistAccounts(accounts);
    }

    /**
     * 持久化帐号信息
     *
     * @param accounts 帐号列表
     */
    private void persistAccounts(final List<AccountInfo2> accounts) {
        if (!hasStoragePermission) {
            return;
        }
        // An empty list deletes both files instead of writing. If serializeAccounts returns null
        // because there is no key or no record encrypted, writeFile returns false and the copy
        // then duplicates whatever primary file already exists.
        if (accounts == null || accounts.isEmpty()) {
            deleteFiles();
            return;
        }
        // 主
        writeFile(serializeAccounts(accounts), PRIMARY_FILE);
        // 备
        copyFile(PRIMARY_FILE, BACKUP_FILE);
    }

    /**
     * Returns null when the init data is not available, and every encode and decode method then
     * returns null.
     */
    private String getKey() {
        // 加解密密钥为SDK应用signKey
        final InitData data = AppController.getInstance().getInitData(context);
        if (data == null) {
            return null;
        }
        return data.getSignKey();
    }

    /**
     * 序列化一个帐号数对象为指定格式的字符串
     * <p>
     * 返回格式为username#phone#token#type后的加密串
     *
     * @param info 帐号信息对象
     * @return 非法返回null
     */
    private String encodeAccount(final AccountInfo2 info) {
        // A null account or a missing key yields null, which serializeAccounts skips.
        if (info == null || HighlightUtils.isEmpty(getKey())) {
            return null;
        }
        // 加密原始字符串
        final StringBuilder builder = new StringBuilder();
        // The plain text is username#phone#token#type, and StringBuilder writes a null field as
        // the text null. Example: username u1, phone p1, an empty token and type 1 give u1#p1##1.
        builder.append(info.getUsername());
        builder.append("#");
        builder.append(info.getPhone());
        builder.append("#");
        builder.append(info.getToken());
        builder.append("#");
        builder.append(info.getType());
        String encrypted = null;
        try {
            // An encryption failure is printed and leaves the result null.
            encrypted = CipherUtil.encrypt(builder.toString(), getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    /**
     * 把一组帐号列表序列化为指定格式的一行文本
     * <p>
     * AccountDatabase#getKey需要有值
     *
     * @param infos 帐号数组
     * @return 非法返回null
     */
    private String serializeAccounts(final List<AccountInfo2> infos) {
        if (infos == null || infos.isEmpty() || HighlightUtils.isEmpty(getKey())) {
            return null;
        }
        final StringBuilder builder = new StringBuilder();
        String encrypted = null;
        for (AccountInfo2 info : infos) {
            encrypted = encodeAccount(info);
            // Records that fail to encrypt are left out of the file rather than aborting the save.
            if (!HighlightUtils.isEmpty(encrypted)) {
                builder.append(encrypted);
                builder.append(",");
            }
        }
        String result = builder.toString();
        if (!HighlightUtils.isEmpty(result)) {
            // Drops the trailing comma. Example: records A and B build "A,B," and return "A,B".
            return result.substring(0, result.length() - 1);
        }
        return null;
    }

    /**
     * 解析从文件读取的原始帐号数据对象
     *
     * @param encrypted 文件中读取的一行帐号数据字符串
     * @return 非法返回null
     */
    private AccountInfo2 decodeAccount(final String encrypted) {
        if (HighlightUtils.isEmpty(encrypted) || HighlightUtils.isEmpty(getKey())) {
            return null;
        }
        AccountInfo2 record = null;
        try {
            final String decrypted = CipherUtil.decrypt(encrypted, getKey());
            LogUtil.d(TAG, "decryptOne");
            // Text without a '#' is not a record and yields null without an exception.
            if (HighlightUtils.isEmpty(decrypted) || !decrypted.contains("#")) {
                return record;
            }

            final String[] values = decrypted.split("#");
            if (values.length == 0) {
                return record;
            }
            // Two or three fields become a local record with an empty token and TYPE_LOCAL; four
            // or more take the first four and parse the fourth as the type. Example: u1#p1##1
            // splits into u1, p1, an empty token and 1. Text such as u1# splits to one field,
            // because split drops trailing empty strings, and gives no record.
            if (values.length >= 2 && values.length < 4) {
                // 用户手动输入的手机号，本地登录标识
                record = new AccountInfo2(values[0], values[1], "", TYPE_LOCAL);
            } else if (values.length >= 4) {
                // 登录成功的帐号
                record = new AccountInfo2(values[0], values[1], values[2], Integer.parseInt(values[3]));
            }
        } catch (Exception e) {
            // Any failure, such as a wrong key or a non-numeric type, deletes both files. During
            // loading the other records still decode and the constructor keeps them as the
            // in-memory list, so the next save writes them back.
            LogUtil.w(TAG, "decryptOne error: ", e);
            // 如果解密出错，删除旧的数据文件
            deleteFiles();
        }
        return record;
    }

    /**
     * 把保存的一行序列化后的产生加密的帐号数据字符串转换为帐号数组
     *
     * @param source 序列化加密后的字符串数据
     * @return 返回解析后的帐号对象的数组列表，非法返回null
     */
    private List<AccountInfo2> decodeAccounts(final String source) {
        if (HighlightUtils.isEmpty(source) || HighlightUtils.isEmpty(getKey())) {
            return null;
        }
        final List<AccountInfo2> infos = new ArrayList<AccountInfo2>();
        AccountInfo2 info = null;
        // A string without a comma is a single record; otherwise each comma-separated piece is
        // decoded on its own and pieces that fail are skipped.
        if (!source.contains(",")) {
            info = decodeAccount(source);
            if (info != null) {
                infos.add(info);
            }
        } else {
            final String[] arrays = source.split(",");
            for (String account : arrays) {
                info = decodeAccount(account);
                if (info != null) {
                    infos.add(info);
                }
            }
        }
        return infos;
    }

    /**
     * 读取文件内容
     *
     * @param file 指定文件
     * @return 如果文件不存在或读取异常会返回null
     */
    private String readFileContent(final File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        if (!hasStoragePermission) {
            return null;
        }
        synchronized (FILE_LOCK) {
            String fileContent = null;
            try {
                final FileInputStream is = new FileInputStream(file);
                final InputStreamReader isr = new InputStreamReader(is);
                final BufferedReader br = new BufferedReader(isr);
                // Only the first line is read; writeFile stores the whole list as one line
                // followed by a newline. An IOException is printed and returns null.
                fileContent = br.readLine();
                br.close();
                is.close();
                isr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return fileContent;
        }
    }

    /**
     * 写入文本到文件
     *
     * @param text 指定文本
     * @param file 指定文件
     * @return Is successful or fail
     */
    private boolean writeFile(final String text, final File file) {
        // Blank text or a null file returns false before anything is created on disk.
        if (HighlightUtils.isBlank(text) || file == null) {
            return false;
        }
        if (!hasStoragePermission) {
            return false;
        }
        synchronized (FILE_LOCK) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            try {
                // Opening with append false truncates the file, so it only ever holds the latest
                // list.
                final FileWriter fileWriter = new FileWriter(file, false);
                final BufferedWriter bufferWriter = new BufferedWriter(fileWriter);
                bufferWriter.write(text);
                bufferWriter.newLine();
                bufferWriter.close();
                fileWriter.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Overwrites the destination with the raw bytes of the source, so the backup holds the same
     * encrypted line as the primary; errors are printed and ignored.
     */
    private void copyFile(final File src, final File dest) {
        if (src == null || !src.exists() || dest == null) {
            return;
        }
        if (!hasStoragePermission) {
            return;
        }
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        synchronized (FILE_LOCK) {
            try {
                int count;
                final FileInputStream inputStream = new FileInputStream(src);
                final FileOutputStream outputStream = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];
                // read returns -1 at end of stream, which stops the loop.
                while ((count = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, count);
                }
                inputStream.close();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes both files and resets the cached list to null; the lookups, getAccounts and
     * saveAccount all treat null as empty.
     */
    private void deleteFiles() {
        if (!hasStoragePermission) {
            return;
        }
        if (PRIMARY_FILE != null && PRIMARY_FILE.exists()) {
            PRIMARY_FILE.delete();
        }
        if (BACKUP_FILE != null && BACKUP_FILE.exists()) {
            BACKUP_FILE.delete();
        }
        accounts = null;
    }
}
