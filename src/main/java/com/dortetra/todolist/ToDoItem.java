/*
 * Holds one to-do entry: the job text, a timestamp, two string keys and a finished flag, with
 * plain getters and setters and no validation.
 */
package com.dortetra.todolist;

import java.util.Date;

//Model class
public class ToDoItem {

    private String job;
    private Date dateTime;
    /**
     * keyName and KeyDate are passed to Utilities.removeToDoListItem to find the stored entry when
     * it is checked off or deleted.
     */
    private String keyName;
    private String KeyDate;
    /**
     * The adapter unboxes this Boolean in an if condition, so it must stay non-null to avoid a
     * NullPointerException.
     */
    private Boolean isFinished = false;

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date datetime){
        this.dateTime = datetime;
    }

    public Boolean getIsFinished(){
        return isFinished;
    }

    public void setIsFinished(Boolean status){
        this.isFinished = status;
    }

    public String getTodoJob() {
        return job;
    }

    public void setTodoJob(String job) {
        this.job = job;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyDate() {
        return KeyDate;
    }

    public void setKeyDate(String KeyDate) {
        this.KeyDate = KeyDate;
    }

}
