/*
 * Holds one posted entry with its author's id, name and avatar, text, a creation date string,
 * attached file paths, supporting users, replies, a count and an image URL. Ordering comes from
 * compareTo, which asks the private hasDate whether each entry's createDate is present and parses
 * with TimeUtil.dateTimeFormat, then parses both dates again to compare them. An ascending sort
 * therefore puts undated entries first, then dated ones from latest to earliest.
 */
package com.rentavo.jobtones.entity;

import com.rentavo.jobtones.utils.TimeUtil;

import java.text.ParseException;
import java.util.List;

public class DynamicEntity extends BaseEntity implements Comparable<DynamicEntity> {

    private static final long serialVersionUID = 5385485874822226523L;

    private String accountId;
    private String content;
    private String createDate;
    private String id_;
    private String accountAvatar;
    private String accountName;
    private String companyId;
    /**
     * The array is stored and returned by reference, with no copy on either side.
     */
    private String[] filePath;
    private List<Account> listSupportUser;
    private List<CommentEntity> replys;

    /**
     * Primitive int, so it reads 0 until set.
     */
    private int postDzCount;
    private String imgUrl;

    // Newest first; entries without a parsable date sort before the other one
    public int compareTo(DynamicEntity another) {
        // An entry without a parsable date sorts before a dated one and equal to another undated.
        if (!hasDate() || !another.hasDate()) {
            return Boolean.compare(hasDate(), another.hasDate());
        }
        try {
            // The operands are reversed, the other entry's date against this one's, so a later
            // date on this entry gives a negative result and sorts ahead. Both strings are parsed
            // again on every call, so a sort reparses dates on each comparison.
            return TimeUtil.dateTimeFormat.parse(another.getCreateDate())
                    .compareTo(TimeUtil.dateTimeFormat.parse(getCreateDate()));
        } catch (ParseException e) {
            // Hit only if reparsing fails after hasDate accepted both strings; -1 is then returned
            // whichever way round the two entries are passed.
            return -1;
        }
    }

    /**
     * True only when createDate is non-null and parses; the null test runs first so parse is never
     * handed null, and a ParseException means false.
     */
    private boolean hasDate() {
        try {
            return getCreateDate() != null && TimeUtil.dateTimeFormat.parse(getCreateDate()) != null;
        } catch (ParseException e) {
            return false;
        }
    }

    public String getAccountAvatar() {
        return this.accountAvatar;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public String[] getFilePath() {
        return this.filePath;
    }

    public String getId_() {
        return this.id_;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public List<Account> getListSupportUser() {
        return this.listSupportUser;
    }

    public int getPostDzCount() {
        return this.postDzCount;
    }

    public List<CommentEntity> getReplys() {
        return this.replys;
    }

    public void setAccountAvatar(String accountAvatar) {
        this.accountAvatar = accountAvatar;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFilePath(String[] filePath) {
        this.filePath = filePath;
    }

    public void setId_(String id_) {
        this.id_ = id_;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setListSupportUser(List<Account> listSupportUser) {
        this.listSupportUser = listSupportUser;
    }

    public void setPostDzCount(int postDzCount) {
        this.postDzCount = postDzCount;
    }

    public void setReplys(List<CommentEntity> replys) {
        this.replys = replys;
    }
}
