/*
 * Plain entity for one row of CHAT_SECRET_WORDS, stored by ChatSecretWordsDao; each field is
 * nullable, and id stays null until an insert fills it.
 */
package com.dortefen.peipei.common.model.orm;

/**
 * A private truth question of the chat game, of the common database.
 */
public class ChatSecretWords {

    private Long id;
    private Long issueid;
    private String issue;
    private String answer;
    /**
     * Kept in the table as an INTEGER 1 or 0; a null flag stays NULL rather than being read as
     * false.
     */
    private Boolean unused;

    public ChatSecretWords() {
    }

    /**
     * Argument order matches the columns that ChatSecretWordsDao.readEntity reads.
     */
    public ChatSecretWords(Long id, Long issueid, String issue, String answer, Boolean unused) {
        this.id = id;
        this.issueid = issueid;
        this.issue = issue;
        this.answer = answer;
        this.unused = unused;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIssueid() {
        return issueid;
    }

    public void setIssueid(Long issueid) {
        this.issueid = issueid;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Boolean getUnused() {
        return unused;
    }

    public void setUnused(Boolean unused) {
        this.unused = unused;
    }

}
